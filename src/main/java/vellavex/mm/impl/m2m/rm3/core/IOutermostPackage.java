package vellavex.mm.impl.m2m.rm3.core;

/**
 * The outermost package of a metamodel.
 */
public interface IOutermostPackage<T> {
}
