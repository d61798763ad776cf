package com.here.android.mpa.venuemaps;

class Connector {
    abstract static class Node {
        abstract String getId();

        abstract int getLevelIndex();
    }

    private final Node node1;
    private final Node node2;
    private final String connectorClass;

    public Connector(String connectorClass, Node node1, Node node2) {
        // Both ends and the class are required. The message shows the id of any end that is
        // present.
        if (connectorClass == null || node1 == null || node2 == null) {
            throw new NullPointerException("connectorClass " + connectorClass
                    + ", node1 " + (node1 == null ? "null" : "id " + node1.getId())
                    + ", node2 " + (node2 == null ? "null" : "id " + node2.getId()));
        }
        this.connectorClass = connectorClass;
        this.node1 = node1;
        this.node2 = node2;
    }

    public Node getNode1() {
        return node1;
    }

    public Node getNode2() {
        return node2;
    }

    public String getConnectorClass() {
        return connectorClass;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Connector)) {
            return false;
        }
        Connector oConnector = (Connector) o;
        if (!connectorClass.equals(oConnector.connectorClass)) {
            return false;
        }
        // The connection has no direction: swapping node1 and node2 leaves the Connector equal.
        return (node1 == oConnector.node1 && node2 == oConnector.node2)
                || (node1 == oConnector.node2 && node2 == oConnector.node1);
    }

    @Override
    public int hashCode() {
        // Uses only the class, so swapped ends give the same hash, as equals requires.
        return getConnectorClass().hashCode();
    }

    /**
     * Convenience method to get the level index on the other side of this Connector.
     *
     * @param aLevelIndex the level index of one end of the connector
     * @return the level index of the other end, or -1 if neither end is on the given level.
     */
    public int getOtherLevelIndex(int aLevelIndex) {
        Node n = getOtherLevelNode(aLevelIndex);
        if (n == null) {
            return -1;
        }
        return n.getLevelIndex();
    }

    /**
     * Convenience method to get the node on the other side of this Connector.
     *
     * @param aLevelIndex the level index of one end of the connector
     * @return the node at the other end, or null if neither end is on the given level.
     */
    public Node getOtherLevelNode(int aLevelIndex) {
        int i = node1.getLevelIndex();
        int j = node2.getLevelIndex();
        // When both ends are on aLevelIndex, this check fails and the next one returns node1. For
        // ends on levels 2 and 2, asking for 2 gives node1.
        if (aLevelIndex == i && aLevelIndex != j) {
            return node2;
        }
        if (aLevelIndex == j) {
            return node1;
        }
        return null;
    }
}
