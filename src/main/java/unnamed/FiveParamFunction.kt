package unnamed

/**
 * A function type with 5 parameters.
 */
public interface FiveParamFunction<in P1, in P2, in P3, in P4, in P5, out R>: Function<R>
