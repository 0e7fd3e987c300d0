/*
 * Mutable tree in which each node holds an untyped key-value map, an ordered child list, a parent
 * link and marked and active flags. addChild, insertChild, setChild, setChildren and copyChildren
 * set the parent link of each node they attach. removeChild, removeChildAt and clearChildren leave
 * the removed nodes' links as they were. Lookups climb the parent chain (findInParent), search the
 * subtree (findValue) or gather nodes by their engine_object_kind value (getByKind), and the log
 * methods write values recursively to Android's Log.
 */
package app.chart.store;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class TreeNode {
    HashMap values;
    TreeNode parent;
    ArrayList children;
    private boolean marked = false;
    private boolean active = true;

    public TreeNode()
    {
        values = new HashMap();
        parent = null;
        children = new ArrayList();
        this.marked = false;
        this.active = true;
    }

    /**
     * Shallow copy: the value map and child list are new containers holding the same entries and
     * child nodes, and those children still name the original as parent. The parent chain is
     * rebuilt upward, each ancestor copied with this same constructor.
     */
    public TreeNode(TreeNode other)
    {
        values = new HashMap(other.getValues());
        this.parent = null;
        if(other.getParent() != null)
            this.setParent(new TreeNode(other.getParent()));
        children = new ArrayList(other.getChildren());
        this.marked = other.isMarked();
        this.active = other.isActive();
    }

    /**
     * With trace true this copies the whole subtree depth-first and points each copied child at
     * its new parent; with false the copy has no children. Either way the copy itself has no
     * parent.
     */
    public TreeNode(TreeNode other, boolean trace) {
        this.values = new HashMap(other.getValues());
        this.parent = null;

        children = new ArrayList();
        if(trace) {
            for (int i = 0; i < other.getChildCount(); i++) {
                TreeNode node = new TreeNode(other.getChild(i), true);
                this.children.add(node);
                node.setParent(this);
            }
        }

        this.marked = other.isMarked();
        this.active = other.isActive();
    }

    public Object get(String strKey) { return values.get(strKey); }

    public void put(String strKey, Object data)
    {
        values.put(strKey, data);
    }

    public void putAll(HashMap hValue)
    {
        for(Object key : hValue.keySet())
            values.put(key, hValue.get(key));
    }

    /**
     * marked is one flag for the whole node, so it follows the last putMarked or setMarked call,
     * whichever key was written.
     */
    public void putMarked(String strKey, Object data, boolean marked)
    {
        values.put(strKey, data);
        this.marked = marked;
    }

    /**
     * Keeps the given map object itself, so later changes made through the caller's reference show
     * up in this node.
     */
    public void setValues(HashMap hValue)
    {
        this.values = null;
        this.values = hValue;
    }

    /**
     * Replaces the entry at index, which must be below getChildCount; the replaced node keeps its
     * parent link.
     */
    public void setChild(TreeNode newChild, int index)
    {
        children.set(index, newChild);
        newChild.setParent(this);
    }

    /**
     * Empties the current list before adopting the given list object, so anyone holding the old
     * list from getChildren sees it emptied. Passing this node's own list therefore leaves the
     * node with no children.
     */
    public void setChildren(ArrayList aryChildren)
    {
        this.children.clear();
        this.children = aryChildren;
        for(int i=0; i<this.children.size(); ++i)
            ((TreeNode)this.children.get(i)).setParent(this);
    }

    // Replaces the children with deep copies of the given nodes
    public void copyChildren(ArrayList aryChildren)
    {
        children.clear();
        for(int i=0; i<aryChildren.size(); ++i) {
            TreeNode node = new TreeNode((TreeNode)aryChildren.get(i), true);
            children.add(node);
            node.setParent(this);
        }
    }


    public void addChild(TreeNode child)
    {
        if(child != null) {
            children.add(child);
            child.setParent(this);
        }
    }

    /**
     * TreeNode has no equals override here, so the match is by identity; the removed node keeps
     * its parent link.
     */
    public void removeChild(TreeNode child)
    {
        children.remove(child);
    }

    /**
     * An index at or past the end gives null, but a negative index still reaches ArrayList.get and
     * throws.
     */
    public TreeNode getChild(int index)
    {
        if(children.size() <= 0 || index >= children.size())
            return null;
        return (TreeNode)children.get(index);
    }

    public TreeNode getFirstChild()
    {
        if(children.size() > 0)
            return (TreeNode)children.get(0);
        return null;
    }

    public TreeNode getLastChild()
    {
        if(children.size() > 0)
            return (TreeNode)children.get(children.size()-1);
        return null;
    }

    public void removeChildAt(int index)
    {
        children.remove(index);
    }

    public void clearChildren()
    {
        children.clear();
    }

    public int getChildCount()
    {
        return children.size();
    }

    public boolean hasChildren()
    {
        return children.size() > 0;
    }

    public void setMarked(boolean marked)
    {
        this.marked = marked;
    }

    public boolean isMarked()
    {
        return this.marked;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    /**
     * Works on the node argument rather than this, setting the flag on it and on every descendant
     * depth-first.
     */
    public void setActiveRecursive(TreeNode node, boolean active)
    {
        node.setActive(active);
        if(!node.hasChildren())
            return;

        for(int i=0; i<node.getChildCount(); ++i) {
            node.getChild(i).setActive(active);
            setActiveRecursive(node.getChild(i), active);
        }
    }

    public boolean isActive()
    {
        return this.active;
    }

    public void setParent(TreeNode parent)
    {
        this.parent = parent;
    }

    public TreeNode getParent()
    {
        return this.parent;
    }

    public HashMap getValues()
    {
        return this.values;
    }

    public ArrayList getChildren()
    {
        return this.children;
    }

    /**
     * Pre-order walk in which the engine_object_kind value must be a Number when present. What
     * goes into the list is the result of ChartStore.clearChildren().addChild(node), not node
     * itself.
     */
    public void collectByKind(TreeNode node, ArrayList array, int iKind)
    {
        if(node.get("engine_object_kind") != null)
            if(((Number)node.get("engine_object_kind")).intValue() == iKind)
                array.add(ChartStore.clearChildren().addChild(node));

        for(int i=0; i<node.getChildCount(); ++i)
            collectByKind(node.getChild(i), array, iKind);
    }

    public ArrayList getByKind(int iKind)
    {
        ArrayList array = new ArrayList();
        collectByKind(this, array, iKind);
        return array;
    }

    /**
     * Starts at the parent, never this node, and returns the nearest ancestor's non-null value.
     * Returns null once the root is passed without one.
     */
    public Object findInParent(String strId)
    {
        if(this.parent == null) return null;
        if(this.parent.get(strId) == null) return this.parent.findInParent(strId);
        else return this.parent.get(strId);
    }

    /**
     * All direct children are checked before any grandchild, then each child's subtree in order.
     * So if the first child's grandchild and the second child both hold strId, the second child's
     * value wins. Null values count as absent.
     */
    public Object findValue(String strId)
    {
        if(this.children.size() == 0) return null;
        for(int i=0; i<this.children.size(); ++i)
            if(((TreeNode)this.children.get(i)).get(strId) != null) return ((TreeNode)this.children.get(i)).get(strId);

        for(int i=0; i<this.children.size(); ++i)
            if(((TreeNode)this.children.get(i)).findValue(strId) != null) return ((TreeNode)this.children.get(i)).findValue(strId);

        return null;
    }

    /**
     * Writes one marker line per child index, not the children's contents.
     */
    public void logChildCount(String strTag)
    {
        Log.d(strTag,"-----------childnode start-----------");
        for(int i=0; i<this.children.size(); ++i)
            Log.d(strTag,"-----------childnode [" + i + "]-----------");
        Log.d(strTag,"------------childnode end------------");
    }

    /**
     * Keys are cast to String, so a non-String key throws ClassCastException. Nested maps and
     * lists are expanded recursively, and their entries appear without the outer key.
     */
    public void logValues(String strTag)
    {
        Set set = this.values.keySet();
        Iterator iter = set.iterator();
        Log.d(strTag,"---------------hash start---------------");
        while(iter.hasNext()) {
            String strKey = (String)iter.next();
            if(this.values.get(strKey) instanceof HashMap)
                logHashMap(strTag, (HashMap) this.values.get(strKey));
            else if(this.values.get(strKey) instanceof ArrayList)
                logArrayList(strTag, (ArrayList) this.values.get(strKey));
            else
                Log.d(strTag,"strKey:" + strKey + ", data:" + this.values.get(strKey));
        }
        Log.d(strTag,"----------------hash end----------------");
    }

    private void logHashMap(String strTag, HashMap hMap)
    {
        Set set = hMap.keySet();
        Iterator iter = set.iterator();
        Log.d(strTag,"---------------hash start---------------");
        while(iter.hasNext()) {
            String strKey = (String)iter.next();
            if(hMap.get(strKey) instanceof HashMap)
                logHashMap(strTag, (HashMap) hMap.get(strKey));
            else if(hMap.get(strKey) instanceof ArrayList)
                logArrayList(strTag, (ArrayList)hMap.get(strKey));
            else
                Log.d(strTag,"strKey:" + strKey + ", data:" + hMap.get(strKey));
        }
        Log.d(strTag,"----------------hash end----------------");
    }

    private void logArrayList(String strTag, ArrayList data)
    {
        Log.d(strTag,"---------------array start---------------");
        for(int i=0; i<data.size(); ++i) {
            if(data.get(i) instanceof HashMap)
                logHashMap(strTag, (HashMap)data.get(i));
            else if(data.get(i) instanceof ArrayList)
                logArrayList(strTag, (ArrayList)data.get(i));
            else
                Log.d(strTag,"index:" + i + ", data:" + data.get(i));
        }

        Log.d(strTag,"----------------array end----------------");
    }

    /**
     * Pre-order: each node's values are logged before those of its children.
     */
    public void logChildren(String strTag, ArrayList aryChildren)
    {
        for(int i=0; i<aryChildren.size(); ++i) {
            ((TreeNode) aryChildren.get(i)).logValues(strTag);
            if (((TreeNode) aryChildren.get(i)).hasChildren())
                logChildren(strTag, ((TreeNode) aryChildren.get(i)).getChildren());
        }
    }

    public void logAll(String strTag)
    {
        logValues(strTag);
        logChildren(strTag, this.children);
    }

    /**
     * Shifts the children at index and after one place right; index may run from 0 to
     * getChildCount.
     */
    public void insertChild(TreeNode newChild, int index)
    {
        if(newChild != null) {
            children.add(index, newChild);
            newChild.setParent(this);
        }
    }
}
