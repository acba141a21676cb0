// Stand-in for fresco-processors (jp.wasabeef.fresco.processors), not served here: a small working
// replacement with only the member this app calls; the blur is Fresco's own.
package jp.wasabeef.fresco.processors;

import android.content.Context;

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;

/**
 * Blurs the decoded image with Fresco's iterative box blur of the given radius. The sampling
 * (downscaling before the blur, for speed) is not applied: the image is blurred at full size.
 */
public class BlurPostprocessor extends IterativeBoxBlurPostProcessor {
    public BlurPostprocessor(Context context, int radius, int sampling) {
        super(radius);
    }
}
