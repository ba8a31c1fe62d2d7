// Stand-in for a library's file holder (library internal): the file and the call that hands it out.
package ad.file;

import java.io.File;

public abstract class FileHandle {
    protected final File file;

    public FileHandle(File file) {
        this.file = file;
    }

    public File takeFile() {
        return file;
    }
}
