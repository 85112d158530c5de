package com.welvitro.ready.db.repository;

import com.eviware.soapui.impl.coverage.report.CoverageBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.google.inject.Singleton;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The coverage of each project's APIs by the test runs of this session: which operations the
 * request steps called.
 */
@Singleton
public class CoverageResultRepository {
    /**
     * Weak keys: a project's coverage is dropped once nothing else references the project.
     */
    private final Map<WsdlProject, CoverageBuilder> coverages = new WeakHashMap<>();

    /**
     * Synchronized because WeakHashMap is not thread-safe. The first call for a project builds its
     * coverage.
     */
    public synchronized CoverageBuilder getCoverage(WsdlProject project) {
        return coverages.computeIfAbsent(project, key -> {
            CoverageBuilder coverage = new CoverageBuilder();
            coverage.init(key);
            return coverage;
        });
    }
}
