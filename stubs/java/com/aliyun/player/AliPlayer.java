// Stand-in for the Aliyun player SDK (not served; a renderer). It opens the source it is given (a file path, a
// file/http/https URL, or another stream URL, which it reaches with a TCP connection to its host and port), reads an
// MP4's header for the duration and video height (any other source plays as a live stream, without end), then
// reports loading, prepared, the states, the first frame, the position, seeks, completion and errors through the
// listeners on the main thread, with a clock in place of decoding. It shows nothing and plays no sound.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class AliPlayer implements IPlayer {
    private static final int TICK_MS = 500;
    /** A stream URL without a port is taken to use RTMP's. */
    private static final int DEFAULT_STREAM_PORT = 1935;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnStateChangedListener stateChangedListener;
    private OnLoadingStatusListener loadingStatusListener;
    private OnRenderingStartListener renderingStartListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnInfoListener infoListener;

    private UrlSource source;
    private PlayerConfig config = new PlayerConfig();
    private boolean autoPlay;
    /** Kept only: no sound is played. */
    private boolean mute;
    private int state = idle;
    /** Counts prepares, stops and releases: an older prepare's result is dropped. */
    private int generation;
    private MediaInfo mediaInfo;
    private TrackInfo videoTrack;
    private long duration;
    /** The position (ms) when the clock last started or stopped, and when it started. */
    private long position;
    private long startedAt;
    private long pendingSeek = -1;
    private boolean rendered;

    /**
     * Ignored, like setDisplay and redraw below: no log is written, and no surface is drawn on.
     */
    public void enableLog(boolean enable) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Nothing is cached: the stand-in reads no media data past the header. */
    public void setCacheConfig(boolean enable, String dir, int maxDurationS, long maxSizeMB) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    /**
     * The config is stored and handed back, but nothing here reads it. Its timeouts and buffering
     * change nothing, where the real player applies them; the stream connect below always waits
     * 5000 ms.
     */
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        pendingSeek = -1;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Gives only the video track, and only when a tkhd box gave a height. Any other type gets
     * null, where the real player also reports its audio track.
     */
    public TrackInfo currentTrack(TrackInfo.Type type) {
        return type == TrackInfo.Type.TYPE_VIDEO ? videoTrack : null;
    }

    public void prepare() {
        final int current = ++generation;
        handler.removeCallbacks(tick);
        mediaInfo = null;
        rendered = false;
        if (loadingStatusListener != null) {
            loadingStatusListener.onLoadingBegin();
        }
        final String uri = source == null ? null : source.getUri();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long[] media = null;
                IOException failure = null;
                try {
                    media = probe(uri);
                } catch (IOException | RuntimeException e) {
                    failure = e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e);
                }
                final long[] found = media;
                final IOException failed = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == generation) {
                            onProbed(found, failed);
                        }
                    }
                });
            }
        }).start();
    }

    private void onProbed(long[] media, IOException failure) {
        if (loadingStatusListener != null) {
            loadingStatusListener.onLoadingEnd();
        }
        if (failure != null) {
            setState(error);
            if (errorListener != null) {
                errorListener.onError(new ErrorInfo(ErrorCode.ERROR_LOADING_FAILED, String.valueOf(failure.getMessage())));
            }
            return;
        }
        duration = media[0];
        mediaInfo = new MediaInfo();
        mediaInfo.setDuration((int) duration);
        videoTrack = media[1] > 0 ? new TrackInfo((int) media[1]) : null;
        position = 0;
        setState(prepared);
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        if (pendingSeek >= 0) {
            long seek = pendingSeek;
            pendingSeek = -1;
            seekTo(seek);
        }
        if (autoPlay && state == prepared) {
            info(InfoCode.AutoPlayStart, 0);
            start();
        }
    }

    public void start() {
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        setState(started);
        if (!rendered) {
            rendered = true;
            if (renderingStartListener != null) {
                renderingStartListener.onRenderingStart();
            }
        }
        onTick();
    }

    public void pause() {
        if (state == started) {
            position = currentPosition();
            handler.removeCallbacks(tick);
            setState(paused);
        }
    }

    public void stop() {
        generation++;
        position = currentPosition();
        handler.removeCallbacks(tick);
        if (state != idle && state != stopped) {
            setState(stopped);
        }
    }

    /**
     * Leaves the player idle, so it can be prepared again after a new setDataSource, where the
     * real player cannot be used after release.
     */
    public void release() {
        stop();
        state = idle;
        source = null;
    }

    /** Before the source is prepared the position is kept, and the seek is made once it is. */
    public void seekTo(long ms) {
        if (state != prepared && state != started && state != paused && state != completion) {
            pendingSeek = ms;
            return;
        }
        position = duration > 0 ? Math.min(Math.max(ms, 0), duration) : Math.max(ms, 0);
        startedAt = SystemClock.uptimeMillis();
        if (loadingStatusListener != null) {
            loadingStatusListener.onLoadingBegin();
        }
        final int current = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != generation) {
                    return;
                }
                if (loadingStatusListener != null) {
                    loadingStatusListener.onLoadingEnd();
                }
                info(InfoCode.CurrentPosition, currentPosition());
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    private long currentPosition() {
        return state == started ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    private void onTick() {
        long now = currentPosition();
        if (duration > 0 && now >= duration) {
            position = duration;
            handler.removeCallbacks(tick);
            info(InfoCode.CurrentPosition, duration);
            setState(completion);
            if (completionListener != null) {
                completionListener.onCompletion();
            }
            return;
        }
        info(InfoCode.CurrentPosition, now);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void setState(int newState) {
        state = newState;
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(newState);
        }
    }

    private void info(InfoCode code, long value) {
        if (infoListener != null) {
            infoListener.onInfo(new InfoBean(code, value));
        }
    }

    /** Opens the source: gives {duration ms, video height} for an MP4, {0, 0} for any other stream. */
    private static long[] probe(String uri) throws IOException {
        if (uri == null || uri.isEmpty()) {
            throw new IOException("no source");
        }
        URI parsed = URI.create(uri);
        String scheme = parsed.getScheme();
        InputStream in;
        if (scheme == null) {
            in = new FileInputStream(uri);
        } else if (scheme.equals("file") || scheme.equals("http") || scheme.equals("https")) {
            in = parsed.toURL().openStream();
        } else {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(parsed.getHost(),
                        parsed.getPort() > 0 ? parsed.getPort() : DEFAULT_STREAM_PORT), 5000);
            }
            // A stream URL only needs its host to accept a TCP connection. No stream data is read,
            // so the source plays as live, with no duration and no video track.
            return new long[2];
        }
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(in))) {
            long[] found = new long[2];
            try {
                if (!readBoxes(data, Long.MAX_VALUE, found, true)) {
                    // A file or HTTP source that is not an MP4 plays as a live stream without end,
                    // where the real player would read its length.
                    return new long[2];
                }
            } catch (EOFException e) {
                throw new IOException("no movie header in " + uri);
            }
            return found;
        }
    }

    /**
     * Reads MP4 boxes up to limit bytes, into moov and trak, taking the duration from mvhd and a video height
     * from tkhd. At the top it returns on moov, or false when the first box is not an MP4's.
     */
    private static boolean readBoxes(DataInputStream in, long limit, long[] found, boolean top) throws IOException {
        boolean first = top;
        while (limit >= 8) {
            long size = in.readInt() & 0xffffffffL;
            byte[] name = new byte[4];
            in.readFully(name);
            String type = new String(name, "ISO-8859-1");
            if (first && !type.equals("ftyp") && !type.equals("moov")) {
                return false;
            }
            first = false;
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = limit;
            }
            long body = size - header;
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(in, body, found, false);
                if (top) {
                    return true;
                }
            } else if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.readFully(new byte[version == 1 ? 19 : 11]);
                long timescale = in.readInt() & 0xffffffffL;
                long units = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                found[0] = timescale > 0 ? units * 1000 / timescale : 0;
                in.readFully(new byte[(int) (body - (version == 1 ? 32 : 20))]);
            } else if (type.equals("tkhd")) {
                byte[] box = new byte[(int) body];
                in.readFully(box);
                int height = ((box[box.length - 4] & 0xff) << 8) | (box[box.length - 3] & 0xff);
                if (height > 0) {
                    found[1] = height;
                }
            } else {
                skip(in, body);
            }
            limit -= size;
        }
        if (top) {
            throw new EOFException();
        }
        return true;
    }

    private static void skip(DataInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                in.readByte();
                skipped = 1;
            }
            count -= skipped;
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        loadingStatusListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /** No track is ever switched here, so this listener is never called. */
    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
    }

    /** The stand-in reads no stream data, so it finds no SEI data to report. */
    public void setOnSeiDataListener(OnSeiDataListener listener) {
    }
}
