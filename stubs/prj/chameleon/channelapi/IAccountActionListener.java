// Stand-in for the channel framework's account listener (the framework is not served by any registry).
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
