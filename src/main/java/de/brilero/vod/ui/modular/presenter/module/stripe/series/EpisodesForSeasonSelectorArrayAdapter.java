/*
 * An object adapter that keeps a second list, episodes, alongside the adapter's items, updated on
 * add, insert, addAll, range removal, setItems and clear, and exposed through getEpisodes.
 * setItems copies the given list, so later changes to the argument do not reach episodes.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.series;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.brilero.vod.ui.generic.adapter.ArrayObjectAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EpisodesForSeasonSelectorArrayAdapter extends ArrayObjectAdapter {
    private List episodes = new ArrayList();

    @Override
    public void replaceAll(@NonNull Collection items) {
        super.replaceAll(items);
    }

    @Override
    public int removeRange(int positionStart, int itemCount) {
        int size = this.episodes.size();
        // The count is clamped at the list end; for example, size 5, start 3 and count 4 remove 2.
        // Removing at a fixed index shifts the following items down each time.
        int count = Math.min(itemCount, size - positionStart);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                this.episodes.remove(positionStart);
            }
        }
        return super.removeRange(positionStart, itemCount);
    }

    public List getEpisodes() {
        return episodes;
    }

    @Override
    public void setItems(@NonNull List items) {
        super.setItems(items);
        this.episodes = new ArrayList(items);
    }

    @Override
    public void add(@Nullable Object item) {
        // Appends to the backing item list directly, then appends to episodes.
        getItems().add(getItems().size(), item);
        this.episodes.add(this.episodes.size(), item);
    }

    @Override
    public void add(int position, @Nullable Object item) {
        super.add(position, item);
        this.episodes.add(position, item);
    }

    @Override
    public void addAll(int position, @NonNull Collection items) {
        super.addAll(position, items);
        int itemsSize = items.size();
        if (itemsSize == 0) return;
        // Entries from position onward are overwritten: up to itemsSize existing entries are
        // removed, then the new ones are inserted. For example, with 5 episodes, position 2 and 2
        // items, entries 2 and 3 are replaced; a position past the end appends.
        if (position < episodes.size()) {
            int max = Math.min(position + itemsSize, this.episodes.size());
            for (int i = position; i < max; i++) {
                this.episodes.remove(position);
            }
            this.episodes.addAll(position, items);
        } else {
            this.episodes.addAll(items);
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.episodes.clear();
    }
}
