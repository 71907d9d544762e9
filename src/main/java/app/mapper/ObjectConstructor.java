package app.mapper;

/**
 * Builds one instance of T; ObjectCreator hands these out.
 */
public interface ObjectConstructor<T> {
	T construct();
}
