/*
 * Part of the stand-in server: the endpoints of the chat screens (see README).
 */
package standin;

final class ChatEndpoints {

    private ChatEndpoints() {
    }

    static ChatEndpoints register(StandInServer s) {
        ChatEndpoints e = new ChatEndpoints();
        return e;
    }
}
