/*
 * Stand-in for the phone's sound device: this machine has no sound card, so Java Sound
 * offers no SourceDataLine and MicroEmulator's MIDI player cannot open its synthesizer.
 * One mixer whose SourceDataLine takes samples at the format's frame rate and discards them.
 * Registered in META-INF/services; on the class path of the tests and of the start command,
 * never in game.jar.
 */
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {
    static final Mixer.Info INFO = new Mixer.Info("Silent", "stand-in", "discards what it is given", "1") {
    };
    static final Line.Info SOURCE = new Line.Info(SourceDataLine.class);

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != INFO) {
            throw new IllegalArgumentException("no such mixer");
        }
        return new SilentMixer();
    }

    static class SilentMixer extends Base implements Mixer {
        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[] {SOURCE};
        }

        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
        }

        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        public boolean isLineSupported(Line.Info info) {
            return SOURCE.matches(info);
        }

        public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("only a SourceDataLine");
            }
            return new SilentLine();
        }

        public int getMaxLines(Line.Info info) {
            return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
        }

        public Line[] getSourceLines() {
            return new Line[0];
        }

        public Line[] getTargetLines() {
            return new Line[0];
        }

        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("no synchronization");
        }

        public void unsynchronize(Line[] lines) {
        }

        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }
    }

    /** takes samples as fast as a sound card would play them */
    static class SilentLine extends Base implements SourceDataLine {
        AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
        int bufferSize;
        boolean running;
        long frames, startNanos;

        public Line.Info getLineInfo() {
            return new DataLine.Info(SourceDataLine.class, format);
        }

        public void open(AudioFormat format, int bufferSize) {
            this.format = format;
            this.bufferSize = bufferSize > 0 ? bufferSize : format.getFrameSize() * (int) format.getFrameRate() / 2;
            open();
        }

        public void open(AudioFormat format) {
            open(format, 0);
        }

        /**
         * A real SourceDataLine blocks only while its buffer is full; this write sleeps until the
         * written frames' play time since the first write has passed, then discards the bytes,
         * even if the line was never started.
         */
        public int write(byte[] b, int off, int len) {
            if (frames == 0) {
                startNanos = System.nanoTime();
            }
            frames += len / format.getFrameSize();
            long due = startNanos + (long) (frames * 1e9 / format.getFrameRate());
            long wait = due - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1000000, (int) (wait % 1000000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return len;
        }

        /**
         * drain returns at once here, whereas a real line blocks until its queued data has played.
         */
        public void drain() {
        }

        public void flush() {
        }

        public void start() {
            running = true;
        }

        public void stop() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }

        public boolean isActive() {
            return running;
        }

        public AudioFormat getFormat() {
            return format;
        }

        public int getBufferSize() {
            return bufferSize;
        }

        /**
         * available always reports the whole buffer as free, unlike a real line, which reports the
         * space left.
         */
        public int available() {
            return bufferSize;
        }

        public int getFramePosition() {
            return (int) frames;
        }

        public long getLongFramePosition() {
            return frames;
        }

        public long getMicrosecondPosition() {
            return (long) (frames * 1e6 / format.getFrameRate());
        }

        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }
    }

    /** what a mixer and its lines share: open, close, no controls */
    abstract static class Base implements Line {
        boolean open;

        public void open() {
            open = true;
        }

        public void close() {
            open = false;
        }

        public boolean isOpen() {
            return open;
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type type) {
            return false;
        }

        public Control getControl(Control.Type type) {
            throw new IllegalArgumentException("no controls");
        }

        /**
         * Listeners are dropped, so no OPEN, CLOSE, START or STOP events are sent, unlike real
         * lines.
         */
        public void addLineListener(LineListener listener) {
        }

        public void removeLineListener(LineListener listener) {
        }
    }
}
