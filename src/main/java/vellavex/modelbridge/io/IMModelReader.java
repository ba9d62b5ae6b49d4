package vellavex.modelbridge.io;

/**
 * Reads a model of the type a model bridge handles.
 */
public interface IMModelReader {
}
