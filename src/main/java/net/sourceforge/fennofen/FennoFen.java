/*
 * Generic contract for turning beans into a serialized form T and back, either in memory or
 * through files read and written in a named encoding.
 */
package net.sourceforge.fennofen;

import java.io.IOException;

public interface FennoFen<T> {
    
    T format(Object bean);
    
    <C> C parse(T source);
    
    <C> C parse(T source,Class<C> clazz);
    
    <C> C load(Class<C> clazz,String file,String encode) throws IOException;
    
    void save(Object bean, String file,String encode) throws IOException;
    
}
