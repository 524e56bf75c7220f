// Stand-in for libGDX's Android fragment host (com.badlogicgames.gdx:gdx-backend-android), whose GL surface
// needs EGL, which Robolectric does not have. It hosts the app's ApplicationListener as the real host does:
// Gdx.app, graphics, files and input point at it, the listener is created, resized and rendered frame by frame
// (on the main looper while the fragment is resumed), posted runnables run before each frame, pause, resume
// and dispose follow the fragment. Its GL draws nothing: calls answer as a GL that compiles, links and
// completes everything, and pixels read back are transparent. Internal files are the app's assets, local
// files its files folder.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real host, which renders on the GL thread of its surface view, this one runs every
 * frame, posted runnable and lifecycle call on the main looper. Create and the first resize wait
 * for the first frame after onResume rather than for surface creation.
 */
public class AndroidFragmentApplication extends Fragment implements Application {

    /** What the host's activity or parent fragment offers the engine: the engine's request to end. */
    public interface Callbacks {
        void exit();
    }

    private static final long FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> runnables = new ArrayList<>();
    private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private ApplicationListener listener;
    private Graphics graphics;
    private GL20 gl;
    private Files files;
    private Input input;
    private View view;
    private InputProcessor inputProcessor;
    private ApplicationLogger logger;
    private int logLevel = LOG_INFO;
    private boolean created;
    private boolean running;
    private long frameId;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            renderFrame();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        this.listener = listener;
        this.view = new View(requireContext());
        this.gl = standInGl();
        this.graphics = standInGraphics();
        this.files = standInFiles(requireContext().getAssets(), requireContext().getFilesDir());
        this.input = standInInput();
        useGdx();
        return view;
    }

    private void useGdx() {
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.files = files;
        Gdx.input = input;
    }

    private void renderFrame() {
        useGdx();
        if (!created) {
            created = true;
            listener.create();
            listener.resize(graphics.getWidth(), graphics.getHeight());
        }
        List<Runnable> now;
        synchronized (runnables) {
            now = new ArrayList<>(runnables);
            runnables.clear();
        }
        for (Runnable runnable : now) runnable.run();
        frameId++;
        listener.render();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener == null) return;
        if (created) {
            synchronized (lifecycleListeners) {
                for (LifecycleListener l : lifecycleListeners) l.resume();
            }
            listener.resume();
        }
        running = true;
        handler.post(frame);
    }

    @Override
    public void onPause() {
        running = false;
        handler.removeCallbacks(frame);
        if (listener != null && created) {
            synchronized (lifecycleListeners) {
                for (LifecycleListener l : lifecycleListeners) l.pause();
            }
            listener.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (listener != null && created) {
            synchronized (lifecycleListeners) {
                for (LifecycleListener l : lifecycleListeners) l.dispose();
            }
            listener.dispose();
            created = false;
        }
        super.onDestroy();
    }

    // Application

    @Override public ApplicationListener getApplicationListener() { return listener; }
    @Override public Graphics getGraphics() { return graphics; }
    /**
     * Gives null; the real host returns an Audio implementation.
     */
    @Override public Audio getAudio() { return null; }
    @Override public Input getInput() { return input; }
    @Override public Files getFiles() { return files; }
    /**
     * Gives null; the real host returns a Net implementation.
     */
    @Override public Net getNet() { return null; }

    /**
     * The logger stored by setApplicationLogger is never used here: messages go straight to
     * android.util.Log, whereas the real host passes them to its application logger.
     */
    @Override public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
    @Override public void log(String tag, String message, Throwable exception) { if (logLevel >= LOG_INFO) Log.i(tag, message, exception); }
    @Override public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
    @Override public void error(String tag, String message, Throwable exception) { if (logLevel >= LOG_ERROR) Log.e(tag, message, exception); }
    @Override public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
    @Override public void debug(String tag, String message, Throwable exception) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception); }
    @Override public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    @Override public int getLogLevel() { return logLevel; }
    @Override public void setApplicationLogger(ApplicationLogger applicationLogger) { this.logger = applicationLogger; }
    @Override public ApplicationLogger getApplicationLogger() { return logger; }

    @Override public ApplicationType getType() { return ApplicationType.Android; }
    @Override public int getVersion() { return Build.VERSION.SDK_INT; }
    @Override public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    /**
     * Always 0; the real host reports the allocated native heap size.
     */
    @Override public long getNativeHeap() { return 0; }
    /**
     * Throws for every name; the real host returns preferences backed by the app's shared
     * preferences.
     */
    @Override public Preferences getPreferences(String name) { throw new GdxRuntimeException("no preferences in the stand-in host"); }
    /**
     * Gives null; the real host returns a clipboard backed by the system clipboard.
     */
    @Override public Clipboard getClipboard() { return null; }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public void exit() {
        // When neither the activity nor the parent fragment implements Callbacks, the request is
        // silently dropped; the real host already demands one of them when the fragment is
        // attached.
        handler.post(() -> {
            if (getActivity() instanceof Callbacks) ((Callbacks) getActivity()).exit();
            else if (getParentFragment() instanceof Callbacks) ((Callbacks) getParentFragment()).exit();
        });
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.remove(listener);
        }
    }

    // the engine's services

    private int width() {
        // Until the view is laid out, it reports 512, so the listener's first resize can see 512
        // by 512; the real host reports the surface's own size.
        return view != null && view.getWidth() > 0 ? view.getWidth() : 512;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : 512;
    }

    private static Object defaultOf(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }

    /** A GL that draws nothing: objects get ids, shaders compile, programs link, framebuffers are complete. */
    private static GL20 standInGl() {
        final int[] nextId = {1};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glCheckFramebufferStatus":
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                case "glGetShaderiv":
                case "glGetProgramiv": {
                    int pname = (Integer) args[1];
                    boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                    ((IntBuffer) args[2]).put(0, ok ? 1 : 0);
                    return null;
                }
                case "glGetIntegerv": {
                    int pname = (Integer) args[0];
                    boolean max = pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS || pname == GL20.GL_MAX_TEXTURE_SIZE
                        || pname == GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS || pname == GL20.GL_MAX_VERTEX_ATTRIBS;
                    ((IntBuffer) args[1]).put(0, max ? 16 : 0);
                    return null;
                }
                case "glGetString":
                    return "stand-in";
                case "glGetShaderInfoLog":
                case "glGetProgramInfoLog":
                case "glGetActiveAttrib":
                case "glGetActiveUniform":
                    return "";
                case "glCreateShader":
                case "glCreateProgram":
                case "glGenTexture":
                case "glGenBuffer":
                case "glGenFramebuffer":
                case "glGenRenderbuffer":
                case "glGetUniformLocation":
                case "glGetAttribLocation":
                    synchronized (nextId) {
                        return nextId[0]++;
                    }
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "stand-in GL";
                default:
                    return defaultOf(method);
            }
        });
    }

    private Graphics standInGraphics() {
        return (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getWidth":
                case "getBackBufferWidth":
                case "getSafeInsetRight":
                    return method.getName().equals("getSafeInsetRight") ? 0 : width();
                case "getHeight":
                case "getBackBufferHeight":
                    return height();
                case "getGL20":
                    return gl;
                case "getGLVersion":
                    return new GLVersion(ApplicationType.Android, "OpenGL ES 2.0", "stand-in", "stand-in");
                case "getFrameId":
                    return frameId;
                case "getDeltaTime":
                case "getRawDeltaTime":
                    // Always 16 / 1000f = 0.016 s, whatever time really passed, and the frame rate
                    // is a fixed 60; the real host measures the time between frames.
                    return FRAME_MILLIS / 1000f;
                case "getFramesPerSecond":
                    return 60;
                case "getDensity":
                case "getBackBufferScale":
                    return 1f;
                case "getPpiX":
                case "getPpiY":
                case "getPpcX":
                case "getPpcY":
                    return 160f;
                case "isContinuousRendering":
                    return true;
                case "getType":
                    return Graphics.GraphicsType.AndroidGL;
                case "getBufferFormat":
                    return new Graphics.BufferFormat(8, 8, 8, 8, 16, 0, 0, false);
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "stand-in graphics";
                default:
                    return defaultOf(method);
            }
        });
    }

    private Input standInInput() {
        return (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "setInputProcessor":
                    inputProcessor = (InputProcessor) args[0];
                    return null;
                case "getInputProcessor":
                    return inputProcessor;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "stand-in input";
                default:
                    return defaultOf(method);
            }
        });
    }

    private static Files standInFiles(AssetManager assets, File filesDir) {
        return (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[]{Files.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "internal":
                    return new AssetFileHandle(assets, (String) args[0]);
                case "local":
                    return new FileHandle(new File(filesDir, (String) args[0]));
                case "classpath":
                    return new ClasspathFileHandle((String) args[0]);
                case "absolute":
                case "external":
                    return new FileHandle((String) args[0]);
                case "getFileHandle": {
                    Files.FileType type = (Files.FileType) args[1];
                    if (type == Files.FileType.Internal) return new AssetFileHandle(assets, (String) args[0]);
                    if (type == Files.FileType.Local) return new FileHandle(new File(filesDir, (String) args[0]));
                    if (type == Files.FileType.Classpath) return new ClasspathFileHandle((String) args[0]);
                    return new FileHandle((String) args[0]);
                }
                case "getLocalStoragePath":
                    return filesDir.getAbsolutePath() + "/";
                case "isLocalStorageAvailable":
                    return true;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "stand-in files";
                default:
                    return defaultOf(method);
            }
        });
    }

    /** A file of the class path (the engine's own shaders). */
    private static final class ClasspathFileHandle extends FileHandle {
        ClasspathFileHandle(String path) {
            super(path.replace('\\', '/'), Files.FileType.Classpath);
        }
    }

    /** An internal file: one of the app's assets. */
    private static final class AssetFileHandle extends FileHandle {
        private final AssetManager assets;

        AssetFileHandle(AssetManager assets, String path) {
            super(path.replace('\\', '/'), Files.FileType.Internal);
            this.assets = assets;
        }

        @Override
        public InputStream read() {
            try {
                return assets.open(path());
            } catch (IOException e) {
                throw new GdxRuntimeException("no asset " + path(), e);
            }
        }

        @Override
        public boolean exists() {
            try (InputStream ignored = assets.open(path())) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public long length() {
            try (InputStream in = assets.open(path())) {
                long n = 0;
                byte[] buffer = new byte[8192];
                for (int r; (r = in.read(buffer)) != -1; ) n += r;
                return n;
            } catch (IOException e) {
                return 0;
            }
        }

        @Override
        public FileHandle child(String name) {
            return new AssetFileHandle(assets, path().isEmpty() ? name : path() + "/" + name);
        }

        @Override
        public FileHandle sibling(String name) {
            return parent().child(name);
        }

        @Override
        public FileHandle parent() {
            String path = path();
            int slash = path.lastIndexOf('/');
            return new AssetFileHandle(assets, slash < 0 ? "" : path.substring(0, slash));
        }
    }
}
