/*
 * Serializable pair of a term and its definition, both strings.
 */
package de.brilero.vod.api.translation;

import java.io.Serializable;

public interface Translation extends Serializable {
	String getTerm();

	String getDefinition();
}
