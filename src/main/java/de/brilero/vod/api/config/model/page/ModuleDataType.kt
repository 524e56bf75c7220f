/*
 * Plain enum of eight module data kinds, with no Gson names or parceling.
 */
package de.brilero.vod.api.config.model.page

enum class ModuleDataType {
    Movies,
    Mixed,
    Apps,
    Gallery,
    Editorial,
    Series,
    Radio,
    Person;
}
