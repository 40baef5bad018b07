package wendu.dsbridge;

/**
 * Handed to an asynchronous JS API method (Object arg, CompletionHandler handler); complete sends the
 * value back to the page callback that made the call.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
