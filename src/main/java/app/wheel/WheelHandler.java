/*
 * Handler tied to one WheelView that turns the message codes 1000, 2000 and 3000 into calls on
 * that view and ignores any other code.
 */
package app.wheel;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

    private final WheelView wheel;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so it has to
     * be created on a thread that has one.
     */
    public WheelHandler(WheelView wheelView) {
        super();
        this.wheel = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1000: redraw, 2000: scroll after a fling, 3000: wheel.o()
        switch (msg.what) {
            case 1000:
                this.wheel.invalidate();
                break;

            case 2000:
                this.wheel.t(WheelView.b_2.FLING);
                break;

            case 3000:
                this.wheel.o();
                break;
        }
    }
}
