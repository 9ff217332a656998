// Stand-in for EasyImage (pl.aprilapps.easyphotopicker) : DefaultCallback, told of the image the
// user picked.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback {

    /** imageFile: a copy of the picked image in the app's files; type: as given to the chooser. */
    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);
}
