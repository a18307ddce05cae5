package com.dormetec.Dormetec.view.fragment.more.personal.view;

import java.util.List;

/**
 * View callback for the personal data export screen; it receives the export rows to show.
 */
public interface IPersonalExportView {
    void showExportItems(List list);
}
