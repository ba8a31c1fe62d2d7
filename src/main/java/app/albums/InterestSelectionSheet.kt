/*
 * A bottom sheet that lets the user toggle interest options and then confirm them. When its view
 * is created it reads the preselected interests, from the arguments or from preferences, marks the
 * matching options, and inflates one row per option. The options and optionViews lists share
 * indexes, and refreshOption restyles a row from its option's selected flag. When the sheet is
 * dismissed and no interests are stored, "unknown" is written, so a closed sheet never leaves the
 * value empty.
 */
package app.albums

import app.dispatch.DispatchClickListener

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class InterestSelectionSheet : BottomSheetDialogFragment() {

    var selectionCallback: InterestSelectionCallback? = null

    lateinit var optionsContainer: LinearLayout
    /**
     * Filled in the same order as options, so index i in both lists refers to one row.
     */
    val optionViews = ArrayList<View>()

    /**
     * The first field is the key that is matched against the saved comma-separated interests
     * string.
     */
    val options = arrayListOf(
        InterestItem("diet", "🥗", R.string.segment_diet),
        InterestItem("exercise", "💪", R.string.segment_workout),
        InterestItem("study", "📚", R.string.segment_study),
        InterestItem("work", "💼", R.string.segment_work),
        InterestItem("parenting", "👶", R.string.segment_parenting),
        InterestItem("daily", "🏠", R.string.segment_daily)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.bottom_sheet_interest_selection, group, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val prev = TSApp.preferences
                
                
        // Only an empty stored value is replaced; any existing selection, including "unknown", is
        // kept.
        if (prev.getUserInterests().isEmpty()) {
            val preferences = TSApp.preferences
                    
                    
            preferences.putString(
                "USER_INTERESTS",
                "unknown"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        optionsContainer = view.findViewById(R.id.optionsContainer)

        val prevInterests = arguments?.getString("current_interests")
            ?: TSApp.preferences.getUserInterests()

        // Both empty and "unknown" skip preselection. For example, "diet, study" splits and trims
        // to [diet, study], which selects those two options and deselects all others.
        if (prevInterests.isNotEmpty() && prevInterests != "unknown") {
            val saved = prevInterests.split(",").map { it.trim() }
            options.forEach { item -> item.selected = item.value in saved }
        }

        // Clearing both first stops a recreated view from adding duplicate rows and keeps the
        // indexes aligned.
        optionsContainer.removeAllViews()
        optionViews.clear()

        options.forEachIndexed { index, item ->
            val optionView = LayoutInflater.from(context).inflate(
                R.layout.item_onboarding_segment_option, optionsContainer, false
            )
            optionView.findViewById<TextView>(R.id.optionEmoji).text = item.emoji
            optionView.findViewById<TextView>(R.id.optionText).setText(item.labelRes)
            // A click toggles the option and restyles only its own row.
            optionView.setOnClickListener {
                item.selected = !item.selected
                refreshOption(index)
            }
            optionsContainer.addView(optionView)
            optionViews.add(optionView)
            // Styles the new row right away; optionViews already holds it at this index.
            refreshOption(index)
        }

        view.findViewById<View>(R.id.confirmButton).setOnClickListener(DispatchClickListener(this, 20))
    }

    /**
     * Needs optionViews to contain an entry at index, or the lookup throws.
     */
    fun refreshOption(index: Int) {
        val item = options[index]
        val view = optionViews[index]
        view.findViewById<android.widget.ImageView>(R.id.optionCheckmark).visibility =
            if (item.selected) View.VISIBLE else View.GONE
        view.setBackgroundResource(
            if (item.selected) R.drawable.background_segment_option_selected
            else R.drawable.background_segment_option
        )
    }

}
