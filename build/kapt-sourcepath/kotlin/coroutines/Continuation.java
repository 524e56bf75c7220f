// Stands in for kotlin.coroutines.Continuation of kotlin-stdlib, only while kapt runs Room's
// annotation processor (javac's source path in pom.xml; never compiled into the app). Room 2.6.1
// reads the Kotlin metadata of the class behind a suspend DAO method's Continuation parameter and
// knows metadata up to version 2.0 only; stdlib 2.2's class carries 2.2, this Java source none.
package kotlin.coroutines;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
