/*
 * Empty interface declaring no members.
 */
package de.brilero.vod.api.generic.model

interface LotteryRespItem {
}
