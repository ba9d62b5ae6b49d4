package vellavex.modelbridge.io;

/**
 * Writes a model of the type a model bridge handles.
 */
public interface IModelWriter {
}
