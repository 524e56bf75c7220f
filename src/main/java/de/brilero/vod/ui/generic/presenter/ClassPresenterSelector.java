/*
 * Resolves a presenter for an item from a map keyed by class, where each value is either a
 * Presenter or a nested PresenterSelector that makes the final choice. getPresenter checks the
 * item's class, then its superclasses up to Object, then the interfaces of every entry, and takes
 * the first key that has a mapping. The presenters list collects each distinct presenter, whether
 * registered directly or through a nested selector, and getPresenters and enableCardPresenters
 * walk that list.
 */
package de.brilero.vod.ui.generic.presenter;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.modular.presenter.card.generic.BaseCardPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ClassPresenterSelector extends PresenterSelector {

    private static final String TAG = ClassPresenterSelector.class.getName();
    
    /**
     * Distinct presenters in insertion order, while presenterMap holds the class-to-Presenter and
     * class-to-PresenterSelector entries.
     */
    private final List presenters = new ArrayList();
    private final HashMap presenterMap = new HashMap();

    public ClassPresenterSelector addPresenter(Class cls, Presenter presenter) {
        presenterMap.put(cls, presenter);
        if (!presenters.contains(presenter)) {
            presenters.add(presenter);
        }
        return this;
    }

    public void enableCardPresenters() {
        for (final Presenter presenter : (List<Presenter>) presenters) {
            if (presenter instanceof BaseCardPresenter) {
                ((BaseCardPresenter) presenter).setMatchParent(true);
            }
        }
    }

    public ClassPresenterSelector addPresenterSelector(Class cls, PresenterSelector presenterSelector) {
        presenterMap.put(cls, presenterSelector);
        Presenter[] childPresenters = presenterSelector.getPresenters();
        for (Presenter presenter : childPresenters) {
            if (!presenters.contains(presenter)) {
                presenters.add(presenter);
            }
        }
        return this;
    }

    @Override
    public Presenter getPresenter(Object item) {
        if (item == null) {
            return null;
        }

        List classes = new ArrayList();
        Class cls = item.getClass();
        do {
            classes.add(cls);
            cls = cls.getSuperclass();
        } while (cls != null);

        for (int i = 0; classes.size() > i; i++) {
            Class checkClass = (Class) classes.get(i);
            if (checkClass != null) {
                classes.addAll(Arrays.asList(checkClass.getInterfaces()));
            }
        }

        Object presenterChoice = null;
        // The first class with a mapping wins. A Presenter is returned on the next pass or after
        // the loop. A nested selector is asked at once, and if it answers null the search ends
        // with null and later classes are not tried.
        for (Class checkClass : (List<Class>) classes) {
            if (presenterChoice == null) {
                presenterChoice = presenterMap.get(checkClass);
                if (presenterChoice instanceof PresenterSelector) {
                    presenterChoice = ((PresenterSelector) presenterChoice).getPresenter(item);
                    if (presenterChoice != null) {
                        return (Presenter) presenterChoice;
                    }
                    Log.e(TAG, "Unknown presenter for item [" + item + "]");
                    return null;
                }
            } else {
                return (Presenter) presenterChoice;
            }
        }

        return (Presenter) presenterChoice;
    }

    @Override
    public Presenter[] getPresenters() {
        return (Presenter[]) presenters.toArray(new Presenter[presenters.size()]);
    }
}
