package ad.file;

import java.io.File;

public final class SingleUseFile extends FileHandle {
    public boolean consumed;

    public SingleUseFile(File file) {
        super(file);
    }

    // Hands out the file on the first call only; later calls get null.
    @Override
    public final File takeFile() {
        // Not synchronized; two threads racing here could both receive the file.
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return file;
    }
}
