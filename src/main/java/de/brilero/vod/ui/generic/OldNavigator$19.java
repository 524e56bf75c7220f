/*
 * Finishes loading a character. The navigator and the deeplink handler are looked up from
 * Components when the callback runs, not held as fields. Without a deeplink, the character page
 * opens as a vertical detail page only. With a deeplink, the deeplink goes to the handler instead
 * and the loaded item is not used. Errors fall back to the landing page, then show either a
 * paid-user dialog or a loading error dialog.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.page.ContentType;
import de.brilero.vod.api.generic.exception.OnlyForPaidUserException;
import de.brilero.vod.api.generic.model.CharacterItem;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$19 implements SingleObserver<CharacterItem> {
    String deeplink;
    CompositeDisposable disposables;
    ContentType contentType;

    @Override
    public void onSuccess(CharacterItem characterItem) {
        OldNavigator navigator = Components.get(OldNavigator.class);

        if (navigator != null) {
            // Null and empty deeplinks both count as absent.
            if (deeplink == null || deeplink.isEmpty()) {
                navigator.showCharacterPage(characterItem, contentType, true);
            } else {
                DeeplinkHandler deeplinkHandler = Components.get(DeeplinkHandler.class);
                if (deeplinkHandler != null) {
                    deeplinkHandler.handleDeeplink(contentType, deeplink);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        OldNavigator navigator = Components.get(OldNavigator.class);

        if (navigator != null) {
            navigator.showDefaultLandingPage();

            // The landing page is shown first so that the dialog sits above it. An
            // OnlyForPaidUserException gets the translated paid-user dialog carrying its message.
            if (e instanceof OnlyForPaidUserException) {
                navigator.showOnlyForPaidUsersDialog(e.getMessage());
            } else {
                navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.loadingErrorDialog(e.getMessage()));
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
