/*
 * Stateless dialog button listener that only cancels the dialog it was clicked in.
 */
package com.zenrenia.timestamp.view.main

import android.content.DialogInterface

internal object CancelClickListener : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface, id: Int)
    {
        dialog.cancel()
    }
}
