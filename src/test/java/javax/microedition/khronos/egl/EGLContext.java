/*
 * Test-only stand-in for the device's EGL (javax.microedition.khronos.egl.EGLContext), which the
 * JVM has no GPU for: android-all's class binds the native EGLImpl in its static initialiser and
 * fails there. This one and the EGL10 stand-in beside it come first on the test class path; its EGL
 * answers libGDX's AndroidGraphics.checkGL20 with one matching GLES 2.0 config so
 * AndroidApplication.initialize() returns. Everything else answers false, EGL_SUCCESS or null:
 * nothing renders.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("eglChooseConfig")) {
						int[] numConfig = (int[]) args[4];
						numConfig[0] = 1;
						return Boolean.TRUE;
					}
					if (method.getDeclaringClass() == Object.class) {
						if (method.getName().equals("equals")) {
							return Boolean.valueOf(proxy == args[0]);
						}
						if (method.getName().equals("hashCode")) {
							return Integer.valueOf(System.identityHashCode(proxy));
						}
						return "EGL stand-in";
					}
					if (method.getReturnType() == int.class) {
						return Integer.valueOf(EGL10.EGL_SUCCESS);
					}
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
