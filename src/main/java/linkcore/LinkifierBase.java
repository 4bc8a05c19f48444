/*
 * Narrows the linkifier chain to a TextView target. All three steps stay abstract, so each
 * subclass supplies them and passes its LinkSettings to this constructor.
 */
package linkcore;

import android.widget.TextView;

/**
 * Linkifier of a TextView.
 */
public abstract class LinkifierBase implements LinkResult<TextView> {

    protected LinkifierBase(LinkSettings settings) {
    }

    @Override
    public abstract LinkResult<TextView> autoLink();

    @Override
    public abstract LinkResult<TextView> addSpanFunction(UrlClickListener listener);

    @Override
    public abstract Object apply();
}
