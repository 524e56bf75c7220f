/*
 * Opens a loaded character with the default content type as a full page rather than vertical-only.
 * A failure shows the error page without logging. Both paths clear the shared disposables.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.config.model.page.ContentType;
import de.brilero.vod.api.generic.model.CharacterItem;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$7 implements SingleObserver<CharacterItem> {
    CompositeDisposable disposables;
    OldNavigator navigator;

    @Override
    public void onSuccess(CharacterItem characterItem) {
        navigator.showCharacterPage(characterItem, ContentType.DEFAULT, false);
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        navigator.showErrorPage();
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
