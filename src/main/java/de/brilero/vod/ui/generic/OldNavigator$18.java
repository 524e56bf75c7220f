/*
 * Opens the character page for a loaded character item, after pushing the holder's current content
 * type into the visible fragment. A failure shows the error page and logs the exception.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.config.model.page.ContentType;
import de.brilero.vod.api.generic.model.CharacterItem;
import de.brilero.vod.api.logger.Log;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$18 implements SingleObserver<CharacterItem> {
    /**
     * Only receives the subscription here; these callbacks do not clear it.
     */
    CompositeDisposable disposables;
    ContentType contentType;
    OldNavigator navigator;

    @Override
    public void onSuccess(CharacterItem characterItem) {
        Log.d(OldNavigator.TAG, "characterItem selected with name " + characterItem.getName() + " ; id= " + characterItem.getId());
        navigator.applyContentTypeToFragment();
        navigator.showCharacterPage(characterItem, contentType, false);
    }

    @Override
    public void onError(Throwable e) {
        navigator.showErrorPage();
        Log.e(OldNavigator.TAG, "Error: ", e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
