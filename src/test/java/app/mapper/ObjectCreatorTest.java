/*
 * Checks how ObjectCreator chooses a way to build an instance of a Gson type. A registered
 * InstanceCreator wins first, matched either by the exact type or by the raw class; next comes the
 * type's no-argument constructor; last, a default implementation for a collection or map
 * interface. A type it cannot build still yields a constructor, and fails only when construct() is
 * called.
 */
package app.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ObjectCreatorTest {
	@Test
	public void buildsByCreatorThenConstructorThenCollectionDefault() {
		Map<Type, InstanceCreator<?>> creators = new HashMap<>();
		// Registered under the full parameterised type, so List<String> further down does not
		// match it and gets the default ArrayList.
		creators.put(new TypeToken<List<Integer>>() {}.getType(), type -> new LinkedList<Integer>());
		// Registered under the raw class, so Map<String, Integer> also reaches this creator rather
		// than the default map.
		creators.put(Map.class, type -> new TreeMap<String, String>());
		ObjectCreator creator = new ObjectCreator(creators);

		assertTrue(creator.create(new TypeToken<List<Integer>>() {}).construct() instanceof LinkedList);
		assertTrue(creator.create(new TypeToken<Map<String, Integer>>() {}).construct() instanceof TreeMap);
		// StringBuilder has no creator and is no collection, so its no-argument constructor builds
		// it; that empty builder prints as "".
		assertEquals("", creator.create(TypeToken.get(StringBuilder.class)).construct().toString());
		assertTrue(creator.create(new TypeToken<List<String>>() {}).construct() instanceof ArrayList);
		assertTrue(creator.create(new TypeToken<Set<String>>() {}).construct() instanceof LinkedHashSet);
		assertTrue(creator.create(new TypeToken<SortedMap<String, String>>() {}).construct() instanceof TreeMap);
		// EnumSet has no public constructor, so this is built as an empty set of the enum named by
		// the type argument, TimeUnit here.
		assertEquals(EnumSet.noneOf(TimeUnit.class), creator.create(new TypeToken<EnumSet<TimeUnit>>() {}).construct());
	}

	@Test
	public void typeItCannotBuildFailsOnlyOnConstruct() {
		ObjectConstructor<Runnable> constructor = new ObjectCreator(new HashMap<>()).create(TypeToken.get(Runnable.class));
		try {
			constructor.construct();
			fail();
		} catch (RuntimeException expected) {
			// The failure message names the type it could not build, which is how the test tells
			// it apart from any other RuntimeException.
			assertTrue(expected.getMessage().contains("Runnable"));
		}
	}
}
