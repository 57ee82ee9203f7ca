package com.ibm.media.util;

import java.net.Socket;

/**
 * Callback performed to allow the TCP accept thread to accept the TCP stream
 * incoming on a given just created socket
 *
 */
public interface ITcpSocketAcceptor
{
    public void accept(Socket newSocket);
}
