package device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the GPU (a device) behind OpenGL ES 2.0. It draws nothing and answers what
 * libGDX asks: fresh ids for textures, buffers, shaders, programs and locations; success for
 * compiling, linking and validating; a maximum texture size; a complete framebuffer; the version
 * "OpenGL ES 2.0"; 0 or nothing for the rest.
 */
public final class Gpu {
    private static final AtomicInteger ids = new AtomicInteger();

    private Gpu() {
    }

    /** The GL10 handle that the GL thread hands to the renderer. */
    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(Gpu.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> answer(method.getName(), method.getReturnType(), args));
    }

    /** The GL20 that libGDX draws with. */
    public static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(Gpu.class.getClassLoader(), new Class<?>[] { GL20.class },
                (proxy, method, args) -> answer(method.getName(), method.getReturnType(), args));
    }

    private static Object answer(String name, Class<?> type, Object[] args) {
        switch (name) {
            case "glGenTexture":
            case "glGenBuffer":
            case "glGenFramebuffer":
            case "glGenRenderbuffer":
            case "glCreateShader":
            case "glCreateProgram":
            case "glGetUniformLocation":
            case "glGetAttribLocation":
                return ids.incrementAndGet();
            case "glGenTextures":
            case "glGenBuffers":
            case "glGenFramebuffers":
            case "glGenRenderbuffers":
                IntBuffer out = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    out.put(out.position() + i, ids.incrementAndGet());
                }
                return null;
            case "glGetShaderiv":
            case "glGetProgramiv":
                int pname = (Integer) args[1];
                // Compile, link and validation succeed; the program lists no active names, so
                // libGDX asks for each location it needs.
                boolean count = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS
                        || pname == GL20.GL_INFO_LOG_LENGTH;
                ((IntBuffer) args[2]).put(((IntBuffer) args[2]).position(), count ? 0 : 1);
                return null;
            case "glGetIntegerv":
                int value = (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0;
                ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position(), value);
                return null;
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "glGetString":
                return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
            case "glGetShaderInfoLog":
            case "glGetProgramInfoLog":
                return "";
            default:
                if (type == int.class) {
                    return 0;
                }
                if (type == boolean.class) {
                    return false;
                }
                if (type == float.class) {
                    return 0f;
                }
                return null;
        }
    }
}
