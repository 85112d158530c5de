/*
 * Exposes the authentication-entry section of a configuration document as XMLBeans element access,
 * with seven entry kinds: basic, digest, NTLM, Kerberos, OAuth 2.0, Azure OAuth 2.0 and OAuth 1.0.
 * Every kind has the same set of operations: a live list view, an array snapshot, an indexed
 * getter and setter, a count, and insert, append and remove. Each one finds its child elements in
 * the shared XMLBeans store by an element QName. Every accessor first takes the lock from
 * monitor() and then calls check_orphaned(), so all reads and writes on one document are
 * serialized. The list views hold no data of their own and call back into the indexed accessors on
 * each operation.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.AuthRepositoryConfig;
import com.eviware.soapui.config.BasicAuthEntryConfig;
import com.eviware.soapui.config.DigestAuthEntryConfig;
import com.eviware.soapui.config.KerberosAuthEntryConfig;
import com.eviware.soapui.config.NTLMAuthEntryConfig;
import com.eviware.soapui.config.OAuth10AuthEntryConfig;
import com.eviware.soapui.config.OAuth20AuthEntryConfig;
import com.eviware.soapui.config.OAuth20AzureAuthEntryConfig;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * The instance is bound to a schema type and reaches its child elements only through get_store(),
 * so its state lives in the underlying XML tree rather than in fields.
 */
public class AuthRepositoryConfigImpl extends XmlComplexContentImpl implements AuthRepositoryConfig {

    private static final long serialVersionUID = 1L;
    /**
     * The store matches children by exact namespace and local name, so each constant selects one
     * kind of entry, and changing a local name would leave existing documents' entries invisible
     * to these accessors.
     */
    private static final QName BASICAUTHENTRY = new QName("http://eviware.com/soapui/config", "basicAuthEntry");
    private static final QName DIGESTAUTHENTRY = new QName("http://eviware.com/soapui/config", "digestAuthEntry");
    private static final QName NTLMAUTHENTRY = new QName("http://eviware.com/soapui/config", "ntlmAuthEntry");
    private static final QName KERBEROSAUTHENTRY = new QName("http://eviware.com/soapui/config", "kerberosAuthEntry");
    private static final QName OAUTH20AUTHENTRY = new QName("http://eviware.com/soapui/config", "oAuth20AuthEntry");

    /**
     * Its local name differs from OAUTH20AUTHENTRY, so Azure entries are counted and indexed
     * separately from plain OAuth 2.0 entries even though both are OAuth 2.0 entries.
     */
    private static final QName OAUTH20AZUREAUTHENTRY = new QName("http://eviware.com/soapui/config",
            "oAuth20AzureAuthEntry");
    private static final QName OAUTH10AUTHENTRY = new QName("http://eviware.com/soapui/config", "oAuth10AuthEntry");

    /**
     * The schema type goes straight to the XMLBeans base class, which uses it to type this node
     * and the children it creates.
     */
    public AuthRepositoryConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns a new view on each call; it copies nothing, so its contents change whenever the
     * basicAuthEntry children are changed, whether through the view or directly.
     */
    public List<BasicAuthEntryConfig> getBasicAuthEntryList() {
        // Each override calls the outer accessor for the same index, so each single operation
        // takes the document lock and the orphan check on its own. A sequence of calls on the
        // view, such as iteration, is not locked as a whole.
        final class BasicAuthEntryList extends AbstractList<BasicAuthEntryConfig> {
            @Override
            public BasicAuthEntryConfig get(int i) {
                // An index past the end makes the indexed getter throw IndexOutOfBoundsException,
                // which matches the List contract for get.
                return AuthRepositoryConfigImpl.this.getBasicAuthEntryArray(i);
            }

            @Override
            public BasicAuthEntryConfig set(int i, BasicAuthEntryConfig basicAuthEntry) {
                // The element is fetched before the write so that a bad index throws before
                // anything changes, and so the caller gets back the element that was at that
                // position.
                BasicAuthEntryConfig o = AuthRepositoryConfigImpl.this.getBasicAuthEntryArray(i);
                AuthRepositoryConfigImpl.this.setBasicAuthEntryArray(i, basicAuthEntry);
                return o;
            }

            @Override
            public void add(int i, BasicAuthEntryConfig basicAuthEntry) {
                // A new empty element is inserted at i, and then set copies the argument's
                // contents into it, so the tree holds a copy rather than the caller's own object.
                AuthRepositoryConfigImpl.this.insertNewBasicAuthEntry(i).set(basicAuthEntry);
            }

            @Override
            public BasicAuthEntryConfig remove(int i) {
                // The fetch comes before the removal so that an out-of-range index fails on the
                // getter's IndexOutOfBoundsException rather than inside the store.
                BasicAuthEntryConfig o = AuthRepositoryConfigImpl.this.getBasicAuthEntryArray(i);
                AuthRepositoryConfigImpl.this.removeBasicAuthEntry(i);
                return o;
            }

            @Override
            public int size() {
                // The size is counted from the store on every call, so AbstractList's iterator and
                // bounds checks always see the current number of children.
                return AuthRepositoryConfigImpl.this.sizeOfBasicAuthEntryArray();
            }
        }

        // check_orphaned runs once when the view is created. Each later call through the view runs
        // it again inside the outer accessors.
        synchronized (monitor()) {
            check_orphaned();
            return new BasicAuthEntryList();
        }
    }

    /**
     * Returns a snapshot: the array is filled once under the lock, and later inserts or removals
     * in the document do not change it.
     */
    public BasicAuthEntryConfig[] getBasicAuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            // The store adds every basicAuthEntry child to the list in document order, and other
            // entry kinds are skipped because their QNames differ.
            get_store().find_all_element_users(BASICAUTHENTRY, targetList);
            // The array is sized from the collected list, so with no basic entries the result is
            // an empty array, not null.
            BasicAuthEntryConfig[] result = new BasicAuthEntryConfig[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Counts only basicAuthEntry children. For example, with two basic entries, i = 2 makes
     * find_element_user return null, which becomes IndexOutOfBoundsException.
     */
    public BasicAuthEntryConfig getBasicAuthEntryArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            BasicAuthEntryConfig target = null;
            target = (BasicAuthEntryConfig) get_store().find_element_user(BASICAUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Asks the store for the count of matching children, so NTLM or digest siblings do not add to
     * it.
     */
    public int sizeOfBasicAuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(BASICAUTHENTRY);
        }
    }

    /**
     * arraySetterHelper replaces the whole run of basicAuthEntry children so that their number and
     * contents match the given array. Other entry kinds are left as they are.
     */
    public void setBasicAuthEntryArray(BasicAuthEntryConfig[] basicAuthEntryArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(basicAuthEntryArray, BASICAUTHENTRY);
        }
    }

    /**
     * Only overwrites an element that already exists. It never appends, so to grow the sequence
     * use insertNewBasicAuthEntry or addNewBasicAuthEntry.
     */
    public void setBasicAuthEntryArray(int i, BasicAuthEntryConfig basicAuthEntry) {
        synchronized (monitor()) {
            check_orphaned();
            BasicAuthEntryConfig target = null;
            target = (BasicAuthEntryConfig) get_store().find_element_user(BASICAUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // set copies the argument's contents into the existing element, so references already
            // held to that element stay attached to the tree.
            target.set(basicAuthEntry);
        }
    }

    /**
     * The new empty element goes before the current i-th basic entry. For example, with entries A
     * and B, i = 1 gives A, new, B, and every later index moves up by one.
     */
    public BasicAuthEntryConfig insertNewBasicAuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            BasicAuthEntryConfig target = null;
            target = (BasicAuthEntryConfig) get_store().insert_element_user(BASICAUTHENTRY, i);
            return target;
        }
    }

    /**
     * The new empty element is added after the last existing basic entry and returned so that the
     * caller can fill it in.
     */
    public BasicAuthEntryConfig addNewBasicAuthEntry() {
        synchronized (monitor()) {
            check_orphaned();
            BasicAuthEntryConfig target = null;
            target = (BasicAuthEntryConfig) get_store().add_element_user(BASICAUTHENTRY);
            return target;
        }
    }

    /**
     * Only basic-entry indexes shift after a removal, so with entries A, B, C, removing 1 makes C
     * index 1.
     */
    public void removeBasicAuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(BASICAUTHENTRY, i);
        }
    }

    /**
     * The same live-view pattern as for basic entries, bound to the digestAuthEntry children.
     */
    public List<DigestAuthEntryConfig> getDigestAuthEntryList() {
        // This class is local to the method, so it is a separate type from the other views, and
        // the only path to it is this getter.
        final class DigestAuthEntryList extends AbstractList<DigestAuthEntryConfig> {
            @Override
            public DigestAuthEntryConfig get(int i) {
                return AuthRepositoryConfigImpl.this.getDigestAuthEntryArray(i);
            }

            @Override
            public DigestAuthEntryConfig set(int i, DigestAuthEntryConfig digestAuthEntry) {
                // The getter's bounds check runs before the setter, so a failed call leaves the
                // digest sequence unchanged.
                DigestAuthEntryConfig o = AuthRepositoryConfigImpl.this.getDigestAuthEntryArray(i);
                AuthRepositoryConfigImpl.this.setDigestAuthEntryArray(i, digestAuthEntry);
                return o;
            }

            @Override
            public void add(int i, DigestAuthEntryConfig digestAuthEntry) {
                // If i is beyond the current size, the failure comes from the store's insert,
                // before any contents are copied.
                AuthRepositoryConfigImpl.this.insertNewDigestAuthEntry(i).set(digestAuthEntry);
            }

            @Override
            public DigestAuthEntryConfig remove(int i) {
                // The removed element is returned to the caller after the store has dropped it
                // from the tree.
                DigestAuthEntryConfig o = AuthRepositoryConfigImpl.this.getDigestAuthEntryArray(i);
                AuthRepositoryConfigImpl.this.removeDigestAuthEntry(i);
                return o;
            }

            @Override
            public int size() {
                return AuthRepositoryConfigImpl.this.sizeOfDigestAuthEntryArray();
            }
        }

        synchronized (monitor()) {
            check_orphaned();
            return new DigestAuthEntryList();
        }
    }

    /**
     * A snapshot of digest entries in document order. Changing the returned array does not add or
     * remove elements.
     */
    public DigestAuthEntryConfig[] getDigestAuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(DIGESTAUTHENTRY, targetList);
            DigestAuthEntryConfig[] result = new DigestAuthEntryConfig[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * A null result from the store, meaning there is no digest entry at i, is turned into
     * IndexOutOfBoundsException.
     */
    public DigestAuthEntryConfig getDigestAuthEntryArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            DigestAuthEntryConfig target = null;
            target = (DigestAuthEntryConfig) get_store().find_element_user(DIGESTAUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Counts digest entries only, so this value is the valid index range 0 to size minus 1 for the
     * indexed accessors.
     */
    public int sizeOfDigestAuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(DIGESTAUTHENTRY);
        }
    }

    /**
     * Replaces all digest entries at once with the array's contents, so an empty array leaves no
     * digest entries.
     */
    public void setDigestAuthEntryArray(DigestAuthEntryConfig[] digestAuthEntryArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(digestAuthEntryArray, DIGESTAUTHENTRY);
        }
    }

    /**
     * The index must already exist. With three digest entries, i = 3 throws instead of appending.
     */
    public void setDigestAuthEntryArray(int i, DigestAuthEntryConfig digestAuthEntry) {
        synchronized (monitor()) {
            check_orphaned();
            DigestAuthEntryConfig target = null;
            target = (DigestAuthEntryConfig) get_store().find_element_user(DIGESTAUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(digestAuthEntry);
        }
    }

    /**
     * Inserting at index 0 puts the new digest entry ahead of all the existing ones.
     */
    public DigestAuthEntryConfig insertNewDigestAuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            DigestAuthEntryConfig target = null;
            target = (DigestAuthEntryConfig) get_store().insert_element_user(DIGESTAUTHENTRY, i);
            return target;
        }
    }

    /**
     * Appends after the last digest entry and returns the empty new element.
     */
    public DigestAuthEntryConfig addNewDigestAuthEntry() {
        synchronized (monitor()) {
            check_orphaned();
            DigestAuthEntryConfig target = null;
            target = (DigestAuthEntryConfig) get_store().add_element_user(DIGESTAUTHENTRY);
            return target;
        }
    }

    /**
     * Removes the i-th digestAuthEntry child, and the other entry kinds' indexes stay the same.
     */
    public void removeDigestAuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(DIGESTAUTHENTRY, i);
        }
    }

    // NTLM

    public List<NTLMAuthEntryConfig> getNtlmAuthEntryList() {
        // This is the NTLM view. Its element type is NTLMAuthEntryConfig, and the accessor names
        // spell it Ntlm.
        final class NtlmAuthEntryList extends AbstractList<NTLMAuthEntryConfig> {
            @Override
            public NTLMAuthEntryConfig get(int i) {
                return AuthRepositoryConfigImpl.this.getNtlmAuthEntryArray(i);
            }

            @Override
            public NTLMAuthEntryConfig set(int i, NTLMAuthEntryConfig ntlmAuthEntry) {
                // Reading first means an out-of-range index throws before setNtlmAuthEntryArray is
                // reached.
                NTLMAuthEntryConfig o = AuthRepositoryConfigImpl.this.getNtlmAuthEntryArray(i);
                AuthRepositoryConfigImpl.this.setNtlmAuthEntryArray(i, ntlmAuthEntry);
                return o;
            }

            @Override
            public void add(int i, NTLMAuthEntryConfig ntlmAuthEntry) {
                // The element returned by insertNewNtlmAuthEntry receives a copy of the argument
                // through set.
                AuthRepositoryConfigImpl.this.insertNewNtlmAuthEntry(i).set(ntlmAuthEntry);
            }

            @Override
            public NTLMAuthEntryConfig remove(int i) {
                // The element is captured before removal so the list can return it, as List.remove
                // requires.
                NTLMAuthEntryConfig o = AuthRepositoryConfigImpl.this.getNtlmAuthEntryArray(i);
                AuthRepositoryConfigImpl.this.removeNtlmAuthEntry(i);
                return o;
            }

            @Override
            public int size() {
                // The count is read live from the store, which keeps the view's size in step with
                // any changes made elsewhere.
                return AuthRepositoryConfigImpl.this.sizeOfNtlmAuthEntryArray();
            }
        }

        // The view is built while the document lock is held, after checking that this node is
        // still attached.
        synchronized (monitor()) {
            check_orphaned();
            return new NtlmAuthEntryList();
        }
    }

    /**
     * Each element in the returned array is the live NTLM element object, but the array itself
     * does not track later changes to the sequence.
     */
    public NTLMAuthEntryConfig[] getNtlmAuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(NTLMAUTHENTRY, targetList);
            NTLMAuthEntryConfig[] result = new NTLMAuthEntryConfig[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Turns the store's null for a missing NTLM index into IndexOutOfBoundsException.
     */
    public NTLMAuthEntryConfig getNtlmAuthEntryArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            NTLMAuthEntryConfig target = null;
            target = (NTLMAuthEntryConfig) get_store().find_element_user(NTLMAUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Counts only ntlmAuthEntry children.
     */
    public int sizeOfNtlmAuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(NTLMAUTHENTRY);
        }
    }

    /**
     * Makes the NTLM children match the given array in number and content.
     */
    public void setNtlmAuthEntryArray(NTLMAuthEntryConfig[] ntlmAuthEntryArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(ntlmAuthEntryArray, NTLMAUTHENTRY);
        }
    }

    /**
     * Overwrites an existing NTLM entry in place and throws if the index is not already in use.
     */
    public void setNtlmAuthEntryArray(int i, NTLMAuthEntryConfig ntlmAuthEntry) {
        synchronized (monitor()) {
            check_orphaned();
            NTLMAuthEntryConfig target = null;
            target = (NTLMAuthEntryConfig) get_store().find_element_user(NTLMAUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(ntlmAuthEntry);
        }
    }

    /**
     * Inserts an empty NTLM element before position i and returns it to be filled.
     */
    public NTLMAuthEntryConfig insertNewNtlmAuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            NTLMAuthEntryConfig target = null;
            target = (NTLMAuthEntryConfig) get_store().insert_element_user(NTLMAUTHENTRY, i);
            return target;
        }
    }

    /**
     * Appends an empty NTLM element at the end of that kind's sequence.
     */
    public NTLMAuthEntryConfig addNewNtlmAuthEntry() {
        synchronized (monitor()) {
            check_orphaned();
            NTLMAuthEntryConfig target = null;
            target = (NTLMAuthEntryConfig) get_store().add_element_user(NTLMAUTHENTRY);
            return target;
        }
    }

    /**
     * Later NTLM entries move down by one index after this removal.
     */
    public void removeNtlmAuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(NTLMAUTHENTRY, i);
        }
    }

    /**
     * The Kerberos view. Like the others, it holds no data and reads through to the store on every
     * call.
     */
    public List<KerberosAuthEntryConfig> getKerberosAuthEntryList() {
        // Every override goes through the outer Kerberos accessors, so bounds checks and locking
        // are handled there.
        final class KerberosAuthEntryList extends AbstractList<KerberosAuthEntryConfig> {
            @Override
            public KerberosAuthEntryConfig get(int i) {
                return AuthRepositoryConfigImpl.this.getKerberosAuthEntryArray(i);
            }

            @Override
            public KerberosAuthEntryConfig set(int i, KerberosAuthEntryConfig kerberosAuthEntry) {
                // Fetches the current element first so that a bad index fails before anything is
                // written.
                KerberosAuthEntryConfig o = AuthRepositoryConfigImpl.this.getKerberosAuthEntryArray(i);
                AuthRepositoryConfigImpl.this.setKerberosAuthEntryArray(i, kerberosAuthEntry);
                return o;
            }

            @Override
            public void add(int i, KerberosAuthEntryConfig kerberosAuthEntry) {
                // Adding at index i means inserting an empty Kerberos element there and then
                // copying the given contents into it.
                AuthRepositoryConfigImpl.this.insertNewKerberosAuthEntry(i).set(kerberosAuthEntry);
            }

            @Override
            public KerberosAuthEntryConfig remove(int i) {
                // The element is read before removal so that the list can return it and so that a
                // bad index is reported first.
                KerberosAuthEntryConfig o = AuthRepositoryConfigImpl.this.getKerberosAuthEntryArray(i);
                AuthRepositoryConfigImpl.this.removeKerberosAuthEntry(i);
                return o;
            }

            @Override
            public int size() {
                // The size is recomputed on every call, so the view never holds a stale count.
                return AuthRepositoryConfigImpl.this.sizeOfKerberosAuthEntryArray();
            }
        }

        // The lock covers only creating the view. Each later list operation takes it again.
        synchronized (monitor()) {
            check_orphaned();
            return new KerberosAuthEntryList();
        }
    }

    /**
     * Unlike the list view, this is a one-time copy of the current Kerberos entries.
     */
    public KerberosAuthEntryConfig[] getKerberosAuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(KERBEROSAUTHENTRY, targetList);
            KerberosAuthEntryConfig[] result = new KerberosAuthEntryConfig[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Missing indexes end up as IndexOutOfBoundsException, the same rule the other kinds use.
     */
    public KerberosAuthEntryConfig getKerberosAuthEntryArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            KerberosAuthEntryConfig target = null;
            target = (KerberosAuthEntryConfig) get_store().find_element_user(KERBEROSAUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Counts only kerberosAuthEntry children.
     */
    public int sizeOfKerberosAuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(KERBEROSAUTHENTRY);
        }
    }

    /**
     * Replaces the full Kerberos sequence with the array's contents.
     */
    public void setKerberosAuthEntryArray(KerberosAuthEntryConfig[] kerberosAuthEntryArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(kerberosAuthEntryArray, KERBEROSAUTHENTRY);
        }
    }

    /**
     * Only replaces an existing Kerberos element's contents and never adds one.
     */
    public void setKerberosAuthEntryArray(int i, KerberosAuthEntryConfig kerberosAuthEntry) {
        synchronized (monitor()) {
            check_orphaned();
            KerberosAuthEntryConfig target = null;
            target = (KerberosAuthEntryConfig) get_store().find_element_user(KERBEROSAUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(kerberosAuthEntry);
        }
    }

    /**
     * With Kerberos entries A and B, inserting at 0 gives new, A, B.
     */
    public KerberosAuthEntryConfig insertNewKerberosAuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            KerberosAuthEntryConfig target = null;
            target = (KerberosAuthEntryConfig) get_store().insert_element_user(KERBEROSAUTHENTRY, i);
            return target;
        }
    }

    /**
     * Returns a fresh empty Kerberos element added after the existing ones.
     */
    public KerberosAuthEntryConfig addNewKerberosAuthEntry() {
        synchronized (monitor()) {
            check_orphaned();
            KerberosAuthEntryConfig target = null;
            target = (KerberosAuthEntryConfig) get_store().add_element_user(KERBEROSAUTHENTRY);
            return target;
        }
    }

    /**
     * Drops the Kerberos element at i, and later ones shift down by one.
     */
    public void removeKerberosAuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(KERBEROSAUTHENTRY, i);
        }
    }

    /**
     * OAuth 2.0
     */
    public List<OAuth20AuthEntryConfig> getOAuth20AuthEntryList() {

        // The OAuth 2.0 view, matched by the oAuth20AuthEntry name only, so Azure entries are not
        // part of it.
        final class OAuth20AuthEntryList extends AbstractList<OAuth20AuthEntryConfig> {
            @Override
            public OAuth20AuthEntryConfig get(int i) {
                return AuthRepositoryConfigImpl.this.getOAuth20AuthEntryArray(i);
            }

            @Override
            public OAuth20AuthEntryConfig set(int i, OAuth20AuthEntryConfig oAuth20AuthEntry) {
                // Fetching before writing gives the same bounds-first order as the other set
                // overrides.
                OAuth20AuthEntryConfig o = AuthRepositoryConfigImpl.this.getOAuth20AuthEntryArray(i);
                AuthRepositoryConfigImpl.this.setOAuth20AuthEntryArray(i, oAuth20AuthEntry);
                return o;
            }

            @Override
            public void add(int i, OAuth20AuthEntryConfig oAuth20AuthEntry) {
                // A copy of the argument fills the newly inserted OAuth 2.0 element.
                AuthRepositoryConfigImpl.this.insertNewOAuth20AuthEntry(i).set(oAuth20AuthEntry);
            }

            @Override
            public OAuth20AuthEntryConfig remove(int i) {
                // The element is captured before the store removes it.
                OAuth20AuthEntryConfig o = AuthRepositoryConfigImpl.this.getOAuth20AuthEntryArray(i);
                AuthRepositoryConfigImpl.this.removeOAuth20AuthEntry(i);
                return o;
            }

            @Override
            public int size() {
                // The size is read through the outer count, which takes the document lock.
                return AuthRepositoryConfigImpl.this.sizeOfOAuth20AuthEntryArray();
            }
        }

        // The orphan check runs under the same lock that every other accessor uses.
        synchronized (monitor()) {
            check_orphaned();
            return new OAuth20AuthEntryList();
        }
    }

    /**
     * A snapshot in document order. With no OAuth 2.0 entries it returns an empty array.
     */
    public OAuth20AuthEntryConfig[] getOAuth20AuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(OAUTH20AUTHENTRY, targetList);
            OAuth20AuthEntryConfig[] result = new OAuth20AuthEntryConfig[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * The store returns null for a missing index, and this method turns that into
     * IndexOutOfBoundsException.
     */
    public OAuth20AuthEntryConfig getOAuth20AuthEntryArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            OAuth20AuthEntryConfig target = null;
            target = (OAuth20AuthEntryConfig) get_store().find_element_user(OAUTH20AUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Counts plain OAuth 2.0 entries. Azure entries are counted separately.
     */
    public int sizeOfOAuth20AuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(OAUTH20AUTHENTRY);
        }
    }

    /**
     * Replaces all plain OAuth 2.0 entries with the array's contents.
     */
    public void setOAuth20AuthEntryArray(OAuth20AuthEntryConfig[] oAuth20AuthEntryArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(oAuth20AuthEntryArray, OAUTH20AUTHENTRY);
        }
    }

    /**
     * In-place overwrite of an existing OAuth 2.0 entry. It throws if the index is not in use.
     */
    public void setOAuth20AuthEntryArray(int i, OAuth20AuthEntryConfig oAuth20AuthEntry) {
        synchronized (monitor()) {
            check_orphaned();
            OAuth20AuthEntryConfig target = null;
            target = (OAuth20AuthEntryConfig) get_store().find_element_user(OAUTH20AUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(oAuth20AuthEntry);
        }
    }

    /**
     * Inserts an empty OAuth 2.0 element before index i.
     */
    public OAuth20AuthEntryConfig insertNewOAuth20AuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            OAuth20AuthEntryConfig target = null;
            target = (OAuth20AuthEntryConfig) get_store().insert_element_user(OAUTH20AUTHENTRY, i);
            return target;
        }
    }

    /**
     * Appends an empty OAuth 2.0 element after the current ones.
     */
    public OAuth20AuthEntryConfig addNewOAuth20AuthEntry() {
        synchronized (monitor()) {
            check_orphaned();
            OAuth20AuthEntryConfig target = null;
            target = (OAuth20AuthEntryConfig) get_store().add_element_user(OAUTH20AUTHENTRY);
            return target;
        }
    }

    /**
     * Removes one OAuth 2.0 entry, and Azure entries keep their indexes.
     */
    public void removeOAuth20AuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(OAUTH20AUTHENTRY, i);
        }
    }

    /**
     * OAuth 2.0 - Azure
     */
    public List<OAuth20AzureAuthEntryConfig> getOAuth20AzureAuthEntryList() {

        // The Azure view uses its own QName, so its indexes run from 0 regardless of how many
        // plain OAuth 2.0 entries exist.
        final class OAuth20AzureAuthEntryList extends AbstractList<OAuth20AzureAuthEntryConfig> {
            @Override
            public OAuth20AzureAuthEntryConfig get(int i) {
                return AuthRepositoryConfigImpl.this.getOAuth20AzureAuthEntryArray(i);
            }

            @Override
            public OAuth20AzureAuthEntryConfig set(int i, OAuth20AzureAuthEntryConfig oAuth20AzureAuthEntry) {
                // Reading first checks the Azure index before the setter changes anything.
                OAuth20AzureAuthEntryConfig o = AuthRepositoryConfigImpl.this.getOAuth20AzureAuthEntryArray(i);
                AuthRepositoryConfigImpl.this.setOAuth20AzureAuthEntryArray(i, oAuth20AzureAuthEntry);
                return o;
            }

            @Override
            public void add(int i, OAuth20AzureAuthEntryConfig oAuth20AzureAuthEntry) {
                // The inserted Azure element gets a copy of the argument, and the caller's object
                // is not attached.
                AuthRepositoryConfigImpl.this.insertNewOAuth20AzureAuthEntry(i).set(oAuth20AzureAuthEntry);
            }

            @Override
            public OAuth20AzureAuthEntryConfig remove(int i) {
                // The Azure element is captured first so that List.remove can return it.
                OAuth20AzureAuthEntryConfig o = AuthRepositoryConfigImpl.this.getOAuth20AzureAuthEntryArray(i);
                AuthRepositoryConfigImpl.this.removeOAuth20AzureAuthEntry(i);
                return o;
            }

            @Override
            public int size() {
                // The size comes live from the Azure element count.
                return AuthRepositoryConfigImpl.this.sizeOfOAuth20AzureAuthEntryArray();
            }
        }

        // The view is built under the document lock after the orphan check.
        synchronized (monitor()) {
            check_orphaned();
            return new OAuth20AzureAuthEntryList();
        }
    }

    /**
     * Collects only oAuth20AzureAuthEntry children, in document order, into a new array.
     */
    public OAuth20AzureAuthEntryConfig[] getOAuth20AzureAuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(OAUTH20AZUREAUTHENTRY, targetList);
            OAuth20AzureAuthEntryConfig[] result = new OAuth20AzureAuthEntryConfig[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * A missing Azure index becomes IndexOutOfBoundsException.
     */
    public OAuth20AzureAuthEntryConfig getOAuth20AzureAuthEntryArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            OAuth20AzureAuthEntryConfig target = null;
            target = (OAuth20AzureAuthEntryConfig) get_store().find_element_user(OAUTH20AZUREAUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Counts Azure OAuth 2.0 entries only.
     */
    public int sizeOfOAuth20AzureAuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(OAUTH20AZUREAUTHENTRY);
        }
    }

    /**
     * Makes the Azure entries match the given array, leaving plain OAuth 2.0 entries alone.
     */
    public void setOAuth20AzureAuthEntryArray(OAuth20AzureAuthEntryConfig[] oAuth20AzureAuthEntryArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(oAuth20AzureAuthEntryArray, OAUTH20AZUREAUTHENTRY);
        }
    }

    /**
     * Overwrites an existing Azure entry and never appends one.
     */
    public void setOAuth20AzureAuthEntryArray(int i, OAuth20AzureAuthEntryConfig oAuth20AzureAuthEntry) {
        synchronized (monitor()) {
            check_orphaned();
            OAuth20AzureAuthEntryConfig target = null;
            target = (OAuth20AzureAuthEntryConfig) get_store().find_element_user(OAUTH20AZUREAUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(oAuth20AzureAuthEntry);
        }
    }

    /**
     * Inserts an empty Azure element before index i.
     */
    public OAuth20AzureAuthEntryConfig insertNewOAuth20AzureAuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            OAuth20AzureAuthEntryConfig target = null;
            target = (OAuth20AzureAuthEntryConfig) get_store().insert_element_user(OAUTH20AZUREAUTHENTRY, i);
            return target;
        }
    }

    /**
     * Appends an empty Azure element at the end of its sequence.
     */
    public OAuth20AzureAuthEntryConfig addNewOAuth20AzureAuthEntry() {
        synchronized (monitor()) {
            check_orphaned();
            OAuth20AzureAuthEntryConfig target = null;
            target = (OAuth20AzureAuthEntryConfig) get_store().add_element_user(OAUTH20AZUREAUTHENTRY);
            return target;
        }
    }

    /**
     * Removes an Azure entry, and later Azure entries shift down by one.
     */
    public void removeOAuth20AzureAuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(OAUTH20AZUREAUTHENTRY, i);
        }
    }

    /**
     * OAuth 1.0
     */
    public List<OAuth10AuthEntryConfig> getOAuth10AuthEntryList() {

        // The OAuth 1.0 view follows the same read-through pattern, bound to the oAuth10AuthEntry
        // name.
        final class OAuth10AuthEntryList extends AbstractList<OAuth10AuthEntryConfig> {
            @Override
            public OAuth10AuthEntryConfig get(int i) {
                return AuthRepositoryConfigImpl.this.getOAuth10AuthEntryArray(i);
            }

            @Override
            public OAuth10AuthEntryConfig set(int i, OAuth10AuthEntryConfig oAuth10AuthEntry) {
                // Checks the index through the getter before the setter writes.
                OAuth10AuthEntryConfig o = AuthRepositoryConfigImpl.this.getOAuth10AuthEntryArray(i);
                AuthRepositoryConfigImpl.this.setOAuth10AuthEntryArray(i, oAuth10AuthEntry);
                return o;
            }

            @Override
            public void add(int i, OAuth10AuthEntryConfig oAuth10AuthEntry) {
                // Fills a newly inserted OAuth 1.0 element with a copy of the argument.
                AuthRepositoryConfigImpl.this.insertNewOAuth10AuthEntry(i).set(oAuth10AuthEntry);
            }

            @Override
            public OAuth10AuthEntryConfig remove(int i) {
                // The element is captured before removal so it can be returned.
                OAuth10AuthEntryConfig o = AuthRepositoryConfigImpl.this.getOAuth10AuthEntryArray(i);
                AuthRepositoryConfigImpl.this.removeOAuth10AuthEntry(i);
                return o;
            }

            @Override
            public int size() {
                // The count is taken live from the OAuth 1.0 children.
                return AuthRepositoryConfigImpl.this.sizeOfOAuth10AuthEntryArray();
            }
        }

        // The orphan check and view creation happen together under the document lock.
        synchronized (monitor()) {
            check_orphaned();
            return new OAuth10AuthEntryList();
        }
    }

    /**
     * A one-time copy of the OAuth 1.0 entries. Later changes to the document do not affect it.
     */
    public OAuth10AuthEntryConfig[] getOAuth10AuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(OAUTH10AUTHENTRY, targetList);
            OAuth10AuthEntryConfig[] result = new OAuth10AuthEntryConfig[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * A missing OAuth 1.0 index becomes IndexOutOfBoundsException.
     */
    public OAuth10AuthEntryConfig getOAuth10AuthEntryArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            OAuth10AuthEntryConfig target = null;
            target = (OAuth10AuthEntryConfig) get_store().find_element_user(OAUTH10AUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Counts only oAuth10AuthEntry children.
     */
    public int sizeOfOAuth10AuthEntryArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(OAUTH10AUTHENTRY);
        }
    }

    /**
     * Replaces the whole OAuth 1.0 sequence with the array's contents.
     */
    public void setOAuth10AuthEntryArray(OAuth10AuthEntryConfig[] oAuth10AuthEntryArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(oAuth10AuthEntryArray, OAUTH10AUTHENTRY);
        }
    }

    /**
     * Overwrites an existing OAuth 1.0 element in place and throws for an unused index.
     */
    public void setOAuth10AuthEntryArray(int i, OAuth10AuthEntryConfig oAuth10AuthEntry) {
        synchronized (monitor()) {
            check_orphaned();
            OAuth10AuthEntryConfig target = null;
            target = (OAuth10AuthEntryConfig) get_store().find_element_user(OAUTH10AUTHENTRY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(oAuth10AuthEntry);
        }
    }

    /**
     * Inserts an empty OAuth 1.0 element before position i.
     */
    public OAuth10AuthEntryConfig insertNewOAuth10AuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            OAuth10AuthEntryConfig target = null;
            target = (OAuth10AuthEntryConfig) get_store().insert_element_user(OAUTH10AUTHENTRY, i);
            return target;
        }
    }

    /**
     * Appends an empty OAuth 1.0 element after the existing ones.
     */
    public OAuth10AuthEntryConfig addNewOAuth10AuthEntry() {
        synchronized (monitor()) {
            check_orphaned();
            OAuth10AuthEntryConfig target = null;
            target = (OAuth10AuthEntryConfig) get_store().add_element_user(OAUTH10AUTHENTRY);
            return target;
        }
    }

    /**
     * Removes the i-th OAuth 1.0 entry, and the other entry kinds are not affected.
     */
    public void removeOAuth10AuthEntry(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(OAUTH10AUTHENTRY, i);
        }
    }
}
