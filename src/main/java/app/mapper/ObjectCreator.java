package app.mapper;

import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Builds an ObjectConstructor for a type. Lookup order: a creator registered for the exact generic
 * type, then one for the raw class, then a no-args constructor, then default collection and map
 * classes. If none applies, the result throws when construct() is called.
 */
public final class ObjectCreator{
	private final Map<Type, InstanceCreator<?>> instanceCreators;

	public ObjectCreator(Map<Type, InstanceCreator<?>> instanceCreators) {
		this.instanceCreators = instanceCreators;
	}
	@SuppressWarnings("unchecked")
	public final <T> ObjectConstructor<T> create(TypeToken<T> typeToken) {
		ObjectConstructor<T> result = null;
		Type type = typeToken.getType();
		Class<? super T> rawType = typeToken.getRawType();
		// The exact Type is looked up first, so a creator registered for a parameterized type wins
		// over one registered for its raw class.
		InstanceCreator<?> typeCreator = instanceCreators.get(type);
		if (typeCreator != null) {
			return fromTypeCreator(typeCreator, type);
		}
		InstanceCreator<?> rawTypeCreator = instanceCreators.get(rawType);
		if (rawTypeCreator != null) {
			return fromRawTypeCreator(rawTypeCreator, type);
		}
		// Runs before the collection defaults, so a concrete collection class with a no-args
		// constructor is built as its own class. Interfaces have no constructor and fall through.
		result = newDefaultConstructor(rawType);
		if (result != null) {
			return result;
		}
		if (Collection.class.isAssignableFrom(rawType)) {
			// SortedSet and EnumSet are both Sets, so they must be tested before the plain Set
			// branch or they would get a LinkedHashSet.
			if (SortedSet.class.isAssignableFrom(rawType)) {
				result = new ObjectConstructor<T>() {
					public T construct() {
						return (T) new TreeSet<Object>();
					}
				};
			} else if (EnumSet.class.isAssignableFrom(rawType)) {
				result = newEnumSetCreator(type);
			} else if (Set.class.isAssignableFrom(rawType)) { 
				result = new ObjectConstructor<T>() {
					public T construct() {
						return (T) new LinkedHashSet<Object>();
					}
				};
			} else if (Queue.class.isAssignableFrom(rawType)) {
				result = new ObjectConstructor<T>() {
					public T construct() {
						return (T) new LinkedList<Object>();
					}
				};
			} else {
				result = new ObjectConstructor<T>() {
					public T construct() {
						return (T) new ArrayList<Object>();
					}
				};
			}
		}else if (Map.class.isAssignableFrom(rawType)) {
			// SortedMap is tested first because it is also a Map. A parameterized map with a
			// non-String key gets the Object-keyed map. Raw maps and String-keyed maps take the
			// last branch. Both branches build a LinkedHashMap, which keeps insertion order.
			if (SortedMap.class.isAssignableFrom(rawType)) {
				result = new ObjectConstructor<T>() {
					public T construct() {
						return (T) new TreeMap<Object, Object>();
					}
				};
			} else if (type instanceof ParameterizedType
					&& !String.class.isAssignableFrom(
							TypeToken.get(((ParameterizedType) type)
									.getActualTypeArguments()[0]).getRawType())) {
				result = new ObjectConstructor<T>() {
					public T construct() {
						return (T) new LinkedHashMap<Object, Object>();
					}
				};
			} else {
				result = new ObjectConstructor<T>() {
					public T construct() {
						return (T) new LinkedHashMap<String, Object>();
					}
				};
			}
		}
		if (result != null) {
			return result;
		}
		// Never returns null. Failure is deferred to construct().
		return newFallbackCreator(rawType, type);
	}

	/**
	 * The full generic type is passed to the creator, not the raw class.
	 */
	private <T> ObjectConstructor<T> fromTypeCreator(final InstanceCreator<?> creator, final Type type) {
		return new ObjectConstructor<T>() {
			@SuppressWarnings("unchecked")
			public T construct() {
				return (T) creator.createInstance(type);
			}
		};
	}

	/**
	 * Like fromTypeCreator, this passes the full generic type even though the match was made on
	 * the raw class.
	 */
	private <T> ObjectConstructor<T> fromRawTypeCreator(final InstanceCreator<?> creator, final Type type) {
		return new ObjectConstructor<T>() {
			@SuppressWarnings("unchecked")
			public T construct() {
				return (T) creator.createInstance(type);
			}
		};
	}

	private <T> ObjectConstructor<T> newDefaultConstructor(Class<? super T> rawType) {
		try {
			final Constructor<? super T> constructor = rawType.getDeclaredConstructor();
			if (!constructor.isAccessible()) {
				// This lets private no-args constructors be used as well.
				constructor.setAccessible(true);
			}
			return new ObjectConstructor<T>() {
				@SuppressWarnings("unchecked")
				public T construct() {
					try {
						return (T) constructor.newInstance();
					} catch (InstantiationException e) {
						throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
					} catch (InvocationTargetException e) {
						// Unwraps the exception thrown inside the constructor body.
						throw new RuntimeException("Failed to invoke " + constructor + " with no args",
								e.getTargetException());
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				}
			};
		} catch (NoSuchMethodException e) {
			// Null tells create() to go on to the collection defaults.
			return null;
		}
	}

	/**
	 * The element type must be a plain Class argument, as in EnumSet<Color>. A raw EnumSet or a
	 * wildcard argument throws, but only when construct() runs.
	 */
	private <T> ObjectConstructor<T> newEnumSetCreator(final Type type) {
		return new ObjectConstructor<T>() {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public T construct() {
				if (type instanceof ParameterizedType) {
					Type elementType = ((ParameterizedType) type)
							.getActualTypeArguments()[0];
					if (elementType instanceof Class) {
						return (T) EnumSet.noneOf((Class)elementType);
					}
					throw new IllegalArgumentException("Invalid EnumSet type: " + type.toString());
				}
				throw new IllegalArgumentException("Invalid EnumSet type: " + type.toString());
			}
		};
	}

	// Last resort when no creator, no no-args constructor and no known collection type applies
	private <T> ObjectConstructor<T> newFallbackCreator(final Class<? super T> rawType, final Type type) {
		return new ObjectConstructor<T>() {
			public T construct() {
				throw new RuntimeException("Unable to create an instance of " + type + " (" + rawType.getName() + ")");
			}
		};
	}
	@Override
	public final String toString() {
		return instanceCreators.toString();
	}
}
