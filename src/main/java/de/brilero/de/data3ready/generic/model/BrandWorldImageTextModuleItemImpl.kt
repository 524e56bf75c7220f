/*
 * Adds no members to ModuleItemImpl; it only gives this module item a type of its own.
 */
package de.brilero.de.data3ready.generic.model

import de.brilero.de.data3ready.config.model.page.ModuleItemImpl

class BrandWorldImageTextModuleItemImpl : ModuleItemImpl()
