/*
 * Holds two values of independent types. The fields are final, but the objects they refer to are
 * neither copied nor protected.
 */
package vellavex.utilities;

/**
 * Two values held together.
 */
public class Pair<T_First, T_Second> {

    private final T_First first;

    private final T_Second second;

    public Pair(T_First first, T_Second second) {
        this.first = first;
        this.second = second;
    }

    public T_First getFirst() {
        return first;
    }

    public T_Second getSecond() {
        return second;
    }
}
