// Stand-in for the video player library's player (tcking.github.com.giraffeplayer2, served by no
// registry). It plays nothing: it keeps the path, whether start() was called and the aspect ratio.
package tcking.github.com.giraffeplayer2;

public class GiraffePlayer {

    public String videoPath;
    public boolean started;
    public int aspectRatio;

    public void start() {
        started = true;
    }

    public void aspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
