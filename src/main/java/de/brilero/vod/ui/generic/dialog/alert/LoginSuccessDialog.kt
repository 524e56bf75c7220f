/*
 * Builds a login-success alert on a transparent overlay from the base class's dialog model: a
 * coloured title, an optional hint and a benefits list. The base class gets the RecyclerView for
 * the buttons through getButtonContainer. The view binding lives between onCreateView and
 * onDestroyView, and onViewCreated does nothing without it.
 */
package de.brilero.vod.ui.generic.dialog.alert

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LoginSuccessAlertDialogBinding
import de.brilero.vod.ui.generic.dialog.BaseAlertDialog

/**
 * Shown after a successful login: a title, the user's benefits as a list with the benefit icon,
 * an optional hint and the continue button.
 */
class LoginSuccessDialog : BaseAlertDialog() {

    /**
     * Cleared in onDestroyView, so getButtonContainer returns null once the views are gone.
     */
    private var binding: LoginSuccessAlertDialogBinding? = null

    /**
     * Returns null when there is no activity, and the base class then keeps DialogFragment's
     * default dialog.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog? =
        activity?.let { Dialog(it, R.style.TransparentOverlayDialog) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LoginSuccessAlertDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // With a null model the title and hint stay empty, the title keeps its layout colour and
        // the list is empty.
        val model = dialogModelVal
        binding.successDialogTitle.text = model?.title
        // titleColor is a colour resource id, which ContextCompat resolves against the view's
        // theme context.
        model?.let { binding.successDialogTitle.setTextColor(ContextCompat.getColor(view.context, it.titleColor)) }
        val hint = model?.extraDescription
        binding.successDialogHint.text = hint
        // A null or empty hint hides the view completely (GONE), so it takes no space in the
        // layout.
        binding.successDialogHint.visibility = if (hint.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.successDialogBenefitsItemList.layoutManager = LinearLayoutManager(view.context)
        // A null description list becomes an empty adapter rather than leaving the list without
        // one.
        binding.successDialogBenefitsItemList.adapter = BenefitAdapter(model?.descriptionList ?: emptyList())
    }

    /**
     * Hands the base class the list that holds the dialog's buttons.
     */
    override fun getButtonContainer(): RecyclerView? = binding?.successDialogButtonsContainer

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Shows each benefit string as one row; the list is fixed when the adapter is built and never
     * changes.
     */
    private class BenefitAdapter(private val benefits: List<String>) : RecyclerView.Adapter<BenefitAdapter.ViewHolder>() {

        class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            /**
             * The row is built in code, not inflated, so it gets default text styling and layout
             * params from the layout manager.
             */
            val textView = TextView(parent.context)
            /**
             * The icon sits at the start side, so it moves to the right in right-to-left layouts.
             */
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.profile_dialog_available_benefit_logo, 0, 0, 0)
            /**
             * The gap between icon and text reuses the module start padding in pixels.
             */
            textView.compoundDrawablePadding = parent.resources.getDimensionPixelSize(R.dimen.module_padding_start)
            return ViewHolder(textView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Position is always below benefits.size because getItemCount reports that size.
            holder.textView.text = benefits[position]
        }

        override fun getItemCount(): Int = benefits.size
    }
}
