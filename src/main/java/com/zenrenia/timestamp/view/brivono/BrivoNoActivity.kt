/*
 * Sets up the year review screen in onCreate. It inflates the binding and routes the close and
 * save buttons to BrivoNoClickListener kinds 0 and 1. It observes the view model's flag and data
 * through BrivoNoObserver kinds 0 and 1. It then raises the flag and starts PhotoTaskImpl kind 6
 * on the IO dispatcher, passing the view model and this activity.
 */
package com.zenrenia.timestamp.view.brivono

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import ads.adrop.PhotoTaskImpl
import app.brivono.ui.ActivityViewModelProvider
import app.brivono.ui.BrivoNoClickListener
import app.brivono.ui.BrivoNoObserver
import app.brivono.ui.BrivoNoViewModel
import app.brivono.ui.FunctionObserver
import app.ui2.CollectionFactory
import com.zenrenia.timestamp.view.BaseActivity
import databinding.ActivityBrivoNoBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Year Review 2025: this year's photos per day from the gallery as a graph with the photo and
// day counts, on a card that can be saved as an image.
class BrivoNoActivity : BaseActivity() {

    companion object {
        // Read by the insets listener; never changes.
        @JvmField
        val initMarker = 0
    }

    lateinit var binding: ActivityBrivoNoBinding

    /**
     * Created lazily on first read, which happens in onCreate. The store comes from
     * ActivityViewModelProvider kind 1 and the factory from kind 0, and the casts rely on those
     * objects being these function types.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: BrivoNoViewModel by ViewModelLazy(
        BrivoNoViewModel::class,
        ActivityViewModelProvider(this, 1) as () -> ViewModelStore,
        ActivityViewModelProvider(this, 0) as () -> ViewModelProvider.Factory
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrivoNoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, CollectionFactory(0))
        binding.closeButton.setOnClickListener(BrivoNoClickListener(this, 0))
        binding.saveButton.setOnClickListener(BrivoNoClickListener(this, 1))
        viewModel.flag.observe(this, FunctionObserver(BrivoNoObserver(this, 0)))
        viewModel.data.observe(this, FunctionObserver(BrivoNoObserver(this, 1)))
        // The counting reads the gallery, so it runs off the main thread; it clears the flag.
        viewModel.mutableFlag.value = true
        launch(Dispatchers.IO) { PhotoTaskImpl(viewModel, this@BrivoNoActivity, 6).invoke(this) }
    }
}
