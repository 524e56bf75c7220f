/*
 * Backs a row of pagination dots, one per page, where each holder sets its icon's selected state
 * from a PaginationElement flag. The first dot starts selected, and setSelectedPosition moves the
 * single selected flag and rebinds every row.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import de.brilero.vod.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PaginationAdapter extends RecyclerView.Adapter<PaginationAdapter.MyViewHolder> {

    private List<PaginationElement> paginationElements = new ArrayList<>();

    public PaginationAdapter(int elementCount) {
        for (int i = 0; i < elementCount; i++) {
            paginationElements.add(new PaginationElement());
        }

        // With a count of zero or less the list stays empty and no dot is selected.
        if (paginationElements.size() > 0) {
            paginationElements.get(0).setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        return paginationElements.size();
    }

    /**
     * Example: with 4 dots, setSelectedPosition(5) clears every flag and returns before
     * notifyDataSetChanged, so the dots on screen are not rebound. A negative position throws from
     * get.
     */
    public void setSelectedPosition(int selectedPosition) {
        for (PaginationElement paginationElement : paginationElements) {
            paginationElement.setSelected(false);
        }

        if (selectedPosition >= paginationElements.size()) {
            return;
        }

        paginationElements.get(selectedPosition).setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PaginationElement element = paginationElements.get(position);
        holder.bind(element);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pagination_layout, parent, false);

        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }

        void bind(PaginationElement element) {
            // The view is looked up on every bind instead of being cached in the holder.
            ImageView paginationIcon = itemView.findViewById(R.id.pagination_icon);

            paginationIcon.setSelected(element.isSelected());
        }
    }
}
