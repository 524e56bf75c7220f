/*
 * Name-entry step of profile creation. The field hint, error text and button label come from the
 * translator, and tapping next passes a non-empty name to the shared view model's checkName. The
 * screen reacts to nameErrorState updates by enabling the button or showing a hint, and writes the
 * view model's live profile name back into the field. Cancel hides the keyboard and finishes the
 * profile activity.
 */
package de.brilero.vod.ui.profile.ui

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentProfileNameBinding
import de.brilero.vod.ui.extension.makeInvisible
import de.brilero.vod.ui.extension.show

class ProfileNameFragment : BaseProfileFragment() {

    /**
     * Inflated once and reused when the view is recreated, so listeners set on its views outlive a
     * single view lifecycle.
     */
    private lateinit var binding: FragmentProfileNameBinding

    private var nameTextWatcher: ProfileNameTextWatcher? = null

    private val pageRoute = "profile/profile-name/index"

    override fun getPageRoute(): String {
        return pageRoute
    }

    override fun getPageFindingMethod(): String? {
        // Builds "Button: " followed by the translated next-button label; null when there is no
        // translator or label, which the base class logs as "none".
        return translator?.get("PROFILE_NAME_BUTTON_NEXT")?.let { buttonName ->
            "Button: <CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>".replace("<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>", buttonName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!::binding.isInitialized) {
            binding = FragmentProfileNameBinding.inflate(inflater, container, false)
        }

        viewModel?.nameErrorState?.observe(viewLifecycleOwner) { nameErrorState ->
            updateNameError(nameErrorState)
        }

        observeViewModels()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvCreateProfileName.requestFocus()
        showKeyboard(binding.tvCreateProfileName)
        val nextPageButton = binding.nextPageButton

        // The reused binding still holds the previous watcher, so it is removed before adding a
        // new one; otherwise each view recreation would stack another watcher.
        nameTextWatcher?.let { binding.tvCreateProfileName.removeTextChangedListener(it) }
        nameTextWatcher = ProfileNameTextWatcher(nextPageButton).also {
            binding.tvCreateProfileName.addTextChangedListener(it)
        }

        // getDimension already returns pixels, hence COMPLEX_UNIT_PX so the size is not scaled a
        // second time.
        binding.tvCreateProfileName.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.create_profile_toggolino_name_text_size)
        )

        binding.tvCreateProfileName.hint = translator?.get("PROFILE_NAME_INPUT_FIELD_PLACEHOLDER")
        binding.tvCreateProfileNameError.text = translator?.get("PROFILE_NAME_ERROR_HINT")
        binding.nextPageButton.text = translator?.get("PROFILE_NAME_BUTTON_NEXT")

        binding.nextPageButton.setOnClickListener {
            val name = binding.tvCreateProfileName.text
            // Empty input is ignored; the screen reacts to the check only through the
            // nameErrorState observer.
            if (name.isNotEmpty()) {
                viewModel?.checkName(name.toString())
            }
        }

        binding.createProfileNameCancel.setOnClickListener {
            hideKeyboard(binding.tvCreateProfileName)
            finishProfileActivity()
        }

        // Tied to the view lifecycle so the callback goes away with the view; back pops the
        // navigation stack instead of the default handling.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            navController?.popBackStack()
        }
    }

    override fun setupLayout() {
        binding.rootLayout.setBackgroundResource(R.color.black)
    }

    private fun updateNameError(nameErrorState: NameErrorState) {
         // Both error states disable next and show a translated hint; NONE hides the hint and
         // enables next only when the field has text, so an empty field keeps it disabled.
         when (nameErrorState) {
            NameErrorState.INVALID_CHARACTERS -> {
                binding.nextPageButton.isEnabled = false
                binding.tvCreateProfileNameError.text = translator?.get("PROFILE_NAME_HINT_GUIDELINES")
                binding.tvCreateProfileNameError.show()
            }
            NameErrorState.FAILED_CENSOR_CHECK -> {
                binding.nextPageButton.isEnabled = false
                binding.tvCreateProfileNameError.text = translator?.get("PROFILE_NAME_ERROR_HINT")
                binding.tvCreateProfileNameError.show()
            }
            NameErrorState.NONE -> {
                binding.nextPageButton.isEnabled = !binding.tvCreateProfileName.getText()?.toString().isNullOrEmpty()
                binding.tvCreateProfileNameError.makeInvisible()
            }
        }
    }

    private fun showKeyboard(view: View) {
        activity?.let {
            val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun hideKeyboard(view: View) {
        activity?.let {
            val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun observeViewModels() {
        observeProfileName()
    }

    private fun observeProfileName() {
        viewModel?.getProfileNameLive()?.observe(viewLifecycleOwner) {
            // setText also fires the registered text watcher, just as typing does.
            binding.tvCreateProfileName.setText(it)
        }
    }
}
