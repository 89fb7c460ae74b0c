// Stand-in for the video player library's VideoView (tcking.github.com.giraffeplayer2, served by
// no registry). A plain View: it plays and renders nothing; its player keeps what it was asked.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoView extends View {

    private final GiraffePlayer player = new GiraffePlayer();

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView setVideoPath(String path) {
        player.videoPath = path;
        player.started = false;
        return this;
    }

    public GiraffePlayer getPlayer() {
        return player;
    }
}
