/*
 * Layout kinds of a page module, ranging from stripes and collections to voting and a stage
 * placeholder.
 */
package de.brilero.vod.api.config.model.page

enum class ModuleType {
    Stripe, Collection, Person, Dynamic, Repeater, RadioPlayer, WerbungPresenter, LegalLinePresenter, ImageSlider, EmsTeaser, FullscreenBanner, Interaction, Lottery, Voting,  StagePlaceholder
}
