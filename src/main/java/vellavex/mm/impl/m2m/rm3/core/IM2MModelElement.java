package vellavex.mm.impl.m2m.rm3.core;

/**
 * An element of a model that a model bridge gives access to.
 */
public interface IM2MModelElement {
}
