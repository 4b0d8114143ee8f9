// Stand-in for Realm 0.8x (not served in a usable version): part of the in-memory object store in
// stubs/io/realm. Names the model classes of a schema module.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    /**
     * This has no default here, unlike Realm's, which defaults to empty.
     */
    Class<?>[] classes();
}
