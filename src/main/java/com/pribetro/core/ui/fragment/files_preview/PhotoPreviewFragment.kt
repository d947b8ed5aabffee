/*
 * Previews an image by passing the argument path to setImageUrl on a PhotoView.
 */
package com.pribetro.core.ui.fragment.files_preview

import android.os.Bundle
import android.view.View
import com.pribetro.core.R
import com.pribetro.core.extensions.setImageUrl
import uk.co.senab.photoview.PhotoView

internal class PhotoPreviewFragment :
    FilePreviewFragment(R.layout.fragment_photo_preview) {

    //---LIFECYCLE METHODS---//

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, since the base class inflates the layout holding R.id.photo.
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<PhotoView>(R.id.photo)
            .setImageUrl(args.path)
    }
}
