package la.xinghui.ptr_lib;

/**
 * A PtrHandler that keeps the default pull check: a pull starts only when the content is at its
 * top. Subclasses supply onRefreshBegin.
 */
public abstract class PtrDefaultHandler extends PtrHandler {
}
