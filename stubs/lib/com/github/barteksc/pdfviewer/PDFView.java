// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc), whose renderer needs pdfium's
// Android-only native libraries: a plain View that opens the given file, takes it when its header
// says it is a PDF, and keeps the document's vertical offset as the calls move it. It draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PDFView extends View {

    private static final byte[] PDF_HEADER = "%PDF-".getBytes(StandardCharsets.US_ASCII);

    private File loadedFile;
    private float currentYOffset;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public final class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /** Opens the file now, scrolled to its top; a file that is not a PDF leaves no document. */
        public void load() {
            loadedFile = null;
            currentYOffset = 0f;
            byte[] header = new byte[PDF_HEADER.length];
            try (InputStream in = new FileInputStream(file)) {
                if (in.read(header) == header.length && Arrays.equals(header, PDF_HEADER)) loadedFile = file;
            } catch (IOException ignored) {
                // Unreadable: no document.
            }
        }
    }

    /** The shown document's file, or null. */
    public File getLoadedFile() {
        return loadedFile;
    }

    /** 0 at the document's top, negative as it is scrolled down. */
    public float getCurrentYOffset() {
        return currentYOffset;
    }

    /** Moves the document by dy (positive moves it towards its top, which it does not pass). */
    public void moveRelativeTo(float dx, float dy) {
        if (loadedFile != null) currentYOffset = Math.min(0f, currentYOffset + dy);
    }

    public void loadPages() {
        invalidate();
    }
}
