package us.quabenex.camera.ghost.detector.radar.paranormal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/*
 * The ghost on the detector screen: hidden until the scan reaches it.
 */

public class FaceGhost extends ImageView {

    public FaceGhost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.q1);
        setVisibility(INVISIBLE);
    }

    // 1: the ghost draws near and shows faint; 2: it shows fully; 3: it is gone
    public void playTheGame(int stage) {
        if (stage == 3) {
            setVisibility(INVISIBLE);
        } else {
            setAlpha(stage == 1 ? 0.3f : 1f);
            setVisibility(VISIBLE);
        }
    }
}
