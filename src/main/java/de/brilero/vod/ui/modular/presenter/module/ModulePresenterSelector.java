/*
 * Picks the presenter that renders each page module, based on the module's configuration. The
 * constructor builds every presenter once, sharing one context and one data source loader. It
 * registers most of them in lookup maps keyed by a (data type, variant) pair, one map for stripes
 * and one for collections, and keeps the special-purpose presenters in fields. getPresenter
 * switches on the module type and then either returns a field or looks up the pair, so the same
 * presenter instance serves every matching module. getPresenters exposes a fixed array of the
 * mapped presenters plus the repeater.
 */
package de.brilero.vod.ui.modular.presenter.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import de.brilero.de.data3ready.config.model.page.InteractionModuleItemImpl;
import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.config.model.page.ModuleDataType;
import de.brilero.vod.api.config.model.page.ModuleType;
import de.brilero.vod.api.config.model.page.ModuleVariant;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.generic.presenter.Presenter;
import de.brilero.vod.ui.generic.presenter.PresenterSelector;
import de.brilero.vod.ui.modular.DataSourceLoader;
import de.brilero.vod.ui.modular.presenter.module.collection.CharacterOverviewPresenter;
import de.brilero.vod.ui.modular.presenter.module.collection.FavoriteCollectionModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.collection.mixed.MixedDefaultCollectionModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.collection.mixed.MixedWithMetadataCollectionModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.EmsTeaserModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.FullScreenBannerPresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.LegalLinePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.StagePlaceholderPresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.WerbungPresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.character.CharacterStripeModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.editorial.DefaultModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.editorial.EnhancedGalleryModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.editorial.ImageTextModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.editorial.StandaloneTextModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.editorial.UnlimitedItemsModulePhoneColumnNum;
import de.brilero.vod.ui.modular.presenter.module.stripe.editorial.UnlimitedItemsModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.lottery.InterActionModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.lottery.LotteryModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.mixed.MixedDefaultStripeModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.mixed.MixedWithMetadataStripeModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.mixed.VerticalMixedDefaultStripeModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.mixed.VerticalMixedWithMetadataStripeModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.radio.RadioModuleStripePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.repeater.RepeaterModulePresenter;
import de.brilero.vod.ui.modular.presenter.module.stripe.voting.VotingModulePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Selector handed module configs one by one; returns null when nothing matches instead of
 * throwing, so callers must handle a missing presenter.
 */
public class ModulePresenterSelector extends PresenterSelector {

    /**
     * Tag for the warning logged when getPresenter receives something other than a ModuleConfig.
     */
    private static final String className = ModulePresenterSelector.class.getCanonicalName();

    /**
     * Raw map from Pair(ModuleDataType, ModuleVariant) to Presenter for Stripe modules; lookups
     * work with a freshly created Pair because Pair equality compares both elements, and results
     * need a cast because the map is untyped.
     */
    private final Map stripePresenterMap = new HashMap<>();
    /**
     * Same key scheme as the stripe map, consulted for Collection modules and for configs with no
     * type.
     */
    private final Map collectionPresenterMap = new HashMap<>();
    private final Map dynamicPresenterMap = new HashMap<>();

    private final RepeaterModulePresenter repeaterPresenter;

    /**
     * Built once in the constructor and returned as is; an instance registered under several keys
     * appears once per key, since it is collected from the maps' values().
     */
    private final Presenter[] allPresenters;

    private final RadioModuleStripePresenter radioPresenter;

    private final WerbungPresenter werbungPresenter;
    private final LegalLinePresenter legalLinePresenter;
    private final FullScreenBannerPresenter fullScreenBannerPresenter;
    private final StagePlaceholderPresenter stagePlaceholderPresenter;
    private final InterActionModulePresenter interactionPresenter;
    private final LotteryModulePresenter lotteryPresenter;
    private final VotingModulePresenter votingPresenter;
    private final EmsTeaserModulePresenter emsTeaserPresenter;

    private final VerticalMixedWithMetadataStripeModulePresenter verticalMixedWithMetadataPresenter;
    private final VerticalMixedDefaultStripeModulePresenter verticalMixedDefaultPresenter;

    /**
     * Creates all presenters eagerly, so each selector holds its own set and the cost is paid up
     * front rather than on first lookup.
     */
    public ModulePresenterSelector(Context context, DataSourceLoader dataSourceLoader) {

        // One instance covers four Mixed variants, so any per-instance state is shared by stripes
        // of all four.
        MixedDefaultStripeModulePresenter mixedPresenter = new MixedDefaultStripeModulePresenter(context, dataSourceLoader);

        stripePresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.DEFAULT), mixedPresenter);
        stripePresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.DEFAULT_TOGGOLINO), mixedPresenter);
        stripePresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.WERBUNG_CONTAINING_WITHOUT_METADATA), mixedPresenter);
        stripePresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.BRANDWORLD_LIGHT_DEFAULT), mixedPresenter);

        // Also registered in the collection map below for the two WITHOUT_THUMBNAIL variants, so
        // this one instance renders both stripes and collections of those variants.
        MixedWithMetadataStripeModulePresenter mixedWithMetadataPresenter = new MixedWithMetadataStripeModulePresenter(context, dataSourceLoader);
        stripePresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.WITH_METADATA_BRILERO), mixedWithMetadataPresenter);
        stripePresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.WERBUNG_CONTAINING_WITH_METADATA), mixedWithMetadataPresenter);
        stripePresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.BRANDWORLD_LIGHT_WITH_METADATA), mixedWithMetadataPresenter);
        stripePresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.WITHOUT_THUMBNAIL), mixedWithMetadataPresenter);
        stripePresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL), mixedWithMetadataPresenter);

        stripePresenterMap.put(Pair.create(ModuleDataType.Editorial, ModuleVariant.MULTI_MODULE), new DefaultModulePresenter(context, dataSourceLoader));
        stripePresenterMap.put(Pair.create(ModuleDataType.Editorial, ModuleVariant.MULTI_MODULE_STANDALONE_VERSION), new StandaloneTextModulePresenter(context, dataSourceLoader));
        // Same presenter class as the next line, configured for two columns on phones; the variant
        // alone decides the column count.
        stripePresenterMap.put(Pair.create(ModuleDataType.Editorial, ModuleVariant.MULTI_MODULE_UNLIMITED_ITEMS), new UnlimitedItemsModulePresenter(context, dataSourceLoader, UnlimitedItemsModulePhoneColumnNum.TWO));
        stripePresenterMap.put(Pair.create(ModuleDataType.Editorial, ModuleVariant.MULTI_MODULE_UNLIMITED_ONE_PHONE_AND_THREE_TABLETS), new UnlimitedItemsModulePresenter(context, dataSourceLoader, UnlimitedItemsModulePhoneColumnNum.ONE));
        // Both image-text variants get separate instances of the same class rather than sharing
        // one.
        stripePresenterMap.put(Pair.create(ModuleDataType.Editorial, ModuleVariant.IMAGE_TEXT), new ImageTextModulePresenter(context, dataSourceLoader));
        stripePresenterMap.put(Pair.create(ModuleDataType.Editorial, ModuleVariant.IMAGE_TEXT_PORTRAIT), new ImageTextModulePresenter(context, dataSourceLoader));
        stripePresenterMap.put(Pair.create(ModuleDataType.Editorial, ModuleVariant.GALLERY), new EnhancedGalleryModulePresenter(context, dataSourceLoader));

        // Person stripes of all three listed variants go to this single character presenter.
        CharacterStripeModulePresenter characterPresenter = new CharacterStripeModulePresenter(context, dataSourceLoader);
        stripePresenterMap.put(Pair.create(ModuleDataType.Person, ModuleVariant.DEFAULT), characterPresenter);
        stripePresenterMap.put(Pair.create(ModuleDataType.Person, ModuleVariant.DEFAULT_TOGGOLINO), characterPresenter);
        stripePresenterMap.put(Pair.create(ModuleDataType.Person, ModuleVariant.ALL_CHARACTERS), characterPresenter);

        // Collection Presenters
        MixedDefaultCollectionModulePresenter defaultCollectionPresenter = new MixedDefaultCollectionModulePresenter(context, dataSourceLoader);
        // Collection counterpart of the Mixed default variants; BRANDWORLD_LIGHT_DEFAULT has no
        // collection entry, so it resolves to null here.
        collectionPresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.DEFAULT), defaultCollectionPresenter);
        collectionPresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.DEFAULT_TOGGOLINO), defaultCollectionPresenter);
        collectionPresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.WERBUNG_CONTAINING_WITHOUT_METADATA), defaultCollectionPresenter);

        // Reuses the stripe presenter instead of a collection presenter for these two variants.
        collectionPresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.WITHOUT_THUMBNAIL), mixedWithMetadataPresenter);
        collectionPresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL), mixedWithMetadataPresenter);

        MixedWithMetadataCollectionModulePresenter withMetaDataCollectionPresenter = new MixedWithMetadataCollectionModulePresenter(context, dataSourceLoader);
        collectionPresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.WITH_METADATA_BRILERO), withMetaDataCollectionPresenter);
        collectionPresenterMap.put(Pair.create(ModuleDataType.Mixed, ModuleVariant.WERBUNG_CONTAINING_WITH_METADATA), withMetaDataCollectionPresenter);

        // Person DEFAULT and DEFAULT_TOGGOLINO each get their own favorite presenter;
        // ALL_CHARACTERS switches to the overview presenter.
        collectionPresenterMap.put(Pair.create(ModuleDataType.Person, ModuleVariant.DEFAULT), new FavoriteCollectionModulePresenter(context, dataSourceLoader));
        collectionPresenterMap.put(Pair.create(ModuleDataType.Person, ModuleVariant.DEFAULT_TOGGOLINO), new FavoriteCollectionModulePresenter(context, dataSourceLoader));
        collectionPresenterMap.put(Pair.create(ModuleDataType.Person, ModuleVariant.ALL_CHARACTERS), new CharacterOverviewPresenter(context, dataSourceLoader));

        // Not put in either map, because Repeater modules are chosen by type alone, but it is
        // added to the presenter array below.
        repeaterPresenter = new RepeaterModulePresenter(context, dataSourceLoader);

        // Order is stripe values, then collection values, then the repeater; within each map the
        // order follows HashMap iteration and is not fixed.
        List<Presenter> allModuleConfigPresenters = new ArrayList<>(stripePresenterMap.values());
        allModuleConfigPresenters.addAll(collectionPresenterMap.values());
        allModuleConfigPresenters.add(repeaterPresenter);
        this.allPresenters = allModuleConfigPresenters.toArray(new Presenter[0]);

        // Special Presenters
        radioPresenter = new RadioModuleStripePresenter(context, dataSourceLoader);
        // Created after allPresenters is built, so these and the two vertical presenters are
        // reachable only through getPresenter.
        werbungPresenter = new WerbungPresenter(context, dataSourceLoader);
        legalLinePresenter = new LegalLinePresenter(context, dataSourceLoader);
        fullScreenBannerPresenter = new FullScreenBannerPresenter(context, dataSourceLoader);
        stagePlaceholderPresenter = new StagePlaceholderPresenter(context, dataSourceLoader);
        interactionPresenter = new InterActionModulePresenter(context, dataSourceLoader);
        lotteryPresenter = new LotteryModulePresenter(context, dataSourceLoader);
        votingPresenter = new VotingModulePresenter(context, dataSourceLoader);
        emsTeaserPresenter = new EmsTeaserModulePresenter(context, dataSourceLoader);

        // Used only for vertical Mixed stripes, chosen in getPresenter before the stripe map is
        // consulted.
        verticalMixedWithMetadataPresenter = new VerticalMixedWithMetadataStripeModulePresenter(context, dataSourceLoader);
        verticalMixedDefaultPresenter = new VerticalMixedDefaultStripeModulePresenter(context, dataSourceLoader);
    }

    /**
     * Resolves a presenter in two steps: normalise type and variant, then dispatch on type.
     */
    @Override
    public Presenter getPresenter(Object o) {
        if (o instanceof ModuleConfig) {
            ModuleConfig moduleConfig = (ModuleConfig) o;
            // A missing type counts as Collection, so a config without a type is looked up in the
            // collection map.
            ModuleType moduleType = moduleConfig.getType() == null ? ModuleType.Collection : moduleConfig.getType();
            // A null variant, or one whose text is empty, becomes DEFAULT; for example, a Person
            // config with neither type nor variant resolves to Collection and DEFAULT and gets the
            // favorite collection presenter.
            ModuleVariant moduleVariant = moduleConfig.getVariant() == null || TextUtils.isEmpty(moduleConfig.getVariant().toString()) ? ModuleVariant.DEFAULT : moduleConfig.getVariant();

            switch (moduleType) {
                case Stripe:
                    // These checks read the raw getVariant() rather than the normalised variant,
                    // so a vertical Mixed stripe with a null variant matches none of them. It then
                    // falls through to the stripe map with DEFAULT and gets the horizontal mixed
                    // presenter.
                    if (moduleConfig.isVertical() && moduleConfig.getDataType() == ModuleDataType.Mixed) {
                        if (moduleConfig.getVariant() == ModuleVariant.WITH_METADATA_BRILERO) {
                            return verticalMixedWithMetadataPresenter;
                        } else if (moduleConfig.getVariant() == ModuleVariant.WERBUNG_CONTAINING_WITH_METADATA || moduleConfig.getVariant() == ModuleVariant.BRANDWORLD_LIGHT_WITH_METADATA) {
                            return verticalMixedWithMetadataPresenter;
                        } else if (moduleConfig.getVariant() == ModuleVariant.DEFAULT) {
                            return verticalMixedDefaultPresenter;
                        } else if (moduleConfig.getVariant() == ModuleVariant.WERBUNG_CONTAINING_WITHOUT_METADATA || moduleConfig.getVariant() == ModuleVariant.BRANDWORLD_LIGHT_DEFAULT) {
                            return verticalMixedDefaultPresenter;
                        } else if (moduleConfig.getVariant() == ModuleVariant.WITHOUT_THUMBNAIL || moduleConfig.getVariant() == ModuleVariant.WERBUNG_CONTAINING_WITHOUT_METADATA) {
                            // Reached for WITHOUT_THUMBNAIL; the WERBUNG variant in this test is
                            // already taken by the branch above.
                            return verticalMixedDefaultPresenter;
                        } else if (moduleConfig.getVariant() == ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL || moduleConfig.getVariant() == ModuleVariant.WERBUNG_CONTAINING_WITH_METADATA) {
                            return verticalMixedWithMetadataPresenter;
                        }
                    }
                    // An unregistered pair yields null; for example, Editorial with DEFAULT has no
                    // entry, since editorial keys use the MULTI_MODULE and image or gallery
                    // variants.
                    return (Presenter) stripePresenterMap.get(Pair.create(moduleConfig.getDataType(), moduleVariant));
                case Collection:
                    // Same fallback rule: a pair without an entry, such as Mixed with
                    // BRANDWORLD_LIGHT_WITH_METADATA, yields null.
                    return (Presenter) collectionPresenterMap.get(Pair.create(moduleConfig.getDataType(), moduleVariant));
                case RadioPlayer:
                    return radioPresenter;
                case WerbungPresenter:
                    return werbungPresenter;
                case LegalLinePresenter:
                    return legalLinePresenter;
                case FullscreenBanner:
                    return fullScreenBannerPresenter;
                case StagePlaceholder:
                    return stagePlaceholderPresenter;
                case Interaction:
                    // The type alone is not enough; only configs that are
                    // InteractionModuleItemImpl instances get the interaction presenter.
                    if (moduleConfig instanceof InteractionModuleItemImpl) {
                        return interactionPresenter;
                    }
                    return null;
                case Lottery:
                    return lotteryPresenter;
                case Voting:
                    return votingPresenter;
                case Dynamic:
                    // Looked up with the same (data type, variant) key scheme as the stripe and
                    // collection maps.
                    return (Presenter) dynamicPresenterMap.get(Pair.create(moduleConfig.getDataType(), moduleVariant));
                case Repeater:
                    return repeaterPresenter;
                case EmsTeaser:
                    return emsTeaserPresenter;
                default:
                    return null;
            }
        }

        // Reached for any non-ModuleConfig item, including null, because instanceof is false for
        // null.
        Log.w(className, "presenter cannot be returned because item is not ModuleConfig.");
        return null;
    }

    /**
     * Hands out the live map rather than a copy, so anything a caller puts into it changes what
     * getPresenter returns for stripes.
     */
    public Map getStripePresenterMap() {
        return stripePresenterMap;
    }

    /**
     * Returns the same array on every call; changing its entries changes what later callers see.
     */
    @Override
    public Presenter[] getPresenters() {
        return allPresenters;
    }

}
