package jc.lib.lang.app;

public class JcUApp {

	private static Class<?> sMainClass;

	/** Records the calling class, the program's main class, so that its {@link JcAppInfo} can be read. */
	public static void init() {
		sMainClass = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
	}

	public static JcAppInfo getAppInfo() {
		return sMainClass.getAnnotation(JcAppInfo.class);
	}

}
